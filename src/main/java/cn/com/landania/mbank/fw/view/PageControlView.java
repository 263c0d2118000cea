/*
 * Draws a row of page dots for a GridViewGroup. bindScrollViewGroup records the page count once
 * and registers a screen-change listener, and each change rebuilds every dot from scratch in
 * generatePageControl. At most six page dots show at a time, in windows of six pages, with one
 * extra dot before or after the window when pages lie beyond it. Drawable ids default to system
 * presence icons and can be swapped with setDrawableId, which takes effect at the next rebuild.
 */
package cn.com.landania.mbank.fw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 控件: 页码指示器
 */
public class PageControlView extends LinearLayout {

	protected static final String TAG = "PageControlView";
	private Context context;
    private int count;
    private int online;
    private int offline;
    
    public void bindScrollViewGroup(GridViewGroup  scrollViewGroup){
        // count is read only here, so pages added to the group later are not counted until it is
        // bound again.
        count = scrollViewGroup.getChildCount();
        generatePageControl(scrollViewGroup.getCurrentScreenIndex());
        scrollViewGroup.setOnScreenChangeListener(new GridViewGroup.OnScreenChangeListener() {
            
            @Override
            public void onScreenChange(int currentIndex) {
                generatePageControl(currentIndex);
            }
        });
    }
    
    public PageControlView(Context context) {
        super(context);
        init(context);
    }
    
    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    @SuppressLint("NewApi")
    public PageControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context){
        this.context = context;
        online = android.R.drawable.presence_online;
        offline = android.R.drawable.presence_invisible;
    }
    
    public void setDrawableId(int onlineId,int offlineId){
        // Passing -1 keeps the current drawable for that state.
        if(onlineId != -1)
            this.online = onlineId;
        if(offlineId != -1)
            this.offline = offlineId;
    }
    
    private void generatePageControl(int currentIndex){
    	this.removeAllViews();
    	
        int pageNum = 6;// 最多显示个数
        int pageNo = currentIndex  + 1; // 刚好定位到当前页
        int pageSum = count; // 总页数
        int i;
        // A single page or none leaves the view empty, since removeAllViews has already run.
        if (pageSum <= 1) {
            return;
        } else {

           /*
            * 一屏显示不完的，要显示“..”部分
            * pageNo-当前页，pageSum-总页数，pageNum-每屏显示的个数
            */
            int nsu = pageNo % pageNum; // 取余
            int dt = pageNo / pageNum; // 取商
            int currentNum;
            // currentNum is the zero-based first page of the six-page window that holds pageNo:
            // pageNo 6 gives 6%6=0 and (1-1)*6=0, while pageNo 7 gives 1*6=6.
            if (nsu == 0) {
                currentNum = (dt - 1) * pageNum; // 这里dt==0的情况已经排除了
            } else {
                currentNum = dt * pageNum;
            }
            if (currentNum < 0) {
                currentNum = 0; // 这里为0，表示第一页
            }

            // Worked case: 14 pages and currentIndex 7 give pageNo 8 and currentNum 6, so there is
            // one leading dot, dots for pages 7 to 12 with page 8 lit, and a trailing dot because
            // 14 > 6 + 6.
            if (pageNo > pageNum) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(offline);
                this.addView(imageView);
                
            }
            for (i = 0; i < pageNum; i++) {
                if (currentNum + i + 1 > pageSum) {
                    break; // 控制总页数
                }
                if (pageSum >= 2) {
                    ImageView imageView = new ImageView(context);
                    if ((currentNum + i + 1) == pageNo) {
                        imageView.setImageResource(online);
                    } else {
                    	imageView.setImageResource(offline);
                    }
                    this.addView(imageView);
                }
            }
            if (pageSum > currentNum + pageNum) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(offline);
                this.addView(imageView);
            }
        }
    }
    
    
}
