/*
 * Process-wide registry of download tasks that starts, pauses and cancels downloads and swaps
 * their listeners, all by URL. It keeps two lists: DownloadBean records, loaded from
 * DownloadDBHandler.query while the list is empty, and DownloadTask runnables, each started on a
 * new Thread. Every task operation holds mTaskListLock and takes mTaskBeanListLock inside it when
 * the bean list is touched; keep that order in any new method to avoid deadlock. The first
 * getInstance call fixes the Context, because later calls ignore theirs.
 */
package cn.com.landania.mbank.fw.download;

import android.content.Context;

import cn.com.landania.mbank.fw.db.DBHandler;
import cn.com.landania.mbank.fw.db.download.DownloadBean;
import cn.com.landania.mbank.fw.db.download.DownloadBean.DownloadState;
import cn.com.landania.mbank.fw.db.download.DownloadDBHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DownloadManager mInstance = null;

    /**
     * Set once by the only constructor run and handed to every task created in start.
     */
    private static Context mContext;

    private List<DownloadBean> mTaskBeanList = new ArrayList<DownloadBean>();
    private List<DownloadTask> mTaskList = new ArrayList<DownloadTask>();
    private Object mTaskListLock = new Object();
    private Object mTaskBeanListLock = new Object();

    private DownloadManager(Context context) {
        if (mContext == null) {
            mContext = context;
        }
        // DownloadDBHandler opens the database through DBHandler.getInstance(null)
        DBHandler.getInstance(mContext);
        // Loads stored records so that start can reuse the bean of a URL seen before instead of
        // creating a new one.
        getTaskListFromDB();
    }

    public static DownloadManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadManager(context);
                }
            }
        }
        return mInstance;
    }

    public List<DownloadBean> getDownloadTaskList() {
        // An empty list triggers a reload on each call, so a table with no rows is queried again
        // every time.
        if (mTaskBeanList.size() < 1) {
            mTaskBeanList = getTaskListFromDB();
        }
        return Collections.unmodifiableList(mTaskBeanList);
    }

    /**
     * Searches only the in-memory list and returns null for an unknown URL without touching the
     * database.
     */
    public DownloadBean getDownloadTaskInfo(String url) {
        synchronized (mTaskBeanListLock) {
            for (DownloadBean bean : mTaskBeanList) {
                if (bean.getUrl().equals(url)) {
                    return bean;
                }
            }
        }
        return null;
    }

    private List<DownloadBean> getTaskListFromDB() {
        synchronized (mTaskBeanListLock) {
            if (mTaskBeanList.size() <= 0) {
                mTaskBeanList = DownloadDBHandler.query();
            }
        }
        return mTaskBeanList;
    }

    public void start(String url,String md5, DownloadListener listener) {
        synchronized (mTaskListLock) {
            // An existing task is reused: it gets the new listener and, unless it is already
            // downloading, runs again on a fresh thread with the new md5.
            for (DownloadTask task : mTaskList) {
                if (task.getUrl().equals(url)) {
                    task.setListener(listener);
                    DownloadState state = task.getState();
                    if (state.equals(DownloadState.DOWNLOADING)) {
                        listener.onMultipled(url);
                        return;
                    } else {
                        task.setMd5(md5);
                        new Thread(task).start();
                        return;
                    }
                }
            }
            // No task yet: reuse a bean loaded from the database, which keeps its stored fields,
            // or create one; only a new bean takes the md5 argument.
            DownloadBean downloadBean = null;
            synchronized (mTaskBeanListLock) {
                for (DownloadBean bean : mTaskBeanList) {
                    if (bean.getUrl().equals(url)) {
                        downloadBean = bean;
                        break;
                    }
                }
            }
            if (downloadBean == null) {
                downloadBean = new DownloadBean();
                downloadBean.setUrl(url);
                downloadBean.setMd5(md5);
                downloadBean.setCreateTime(System.currentTimeMillis());
                synchronized (mTaskBeanListLock) {
                    mTaskBeanList.add(downloadBean);
                }
            }
            // Every task created here is pausable, so pause works on all of them.
            DownloadTaskWithPause task = new DownloadTaskWithPause(mContext, downloadBean, listener);
            mTaskList.add(task);
            new Thread(task).start();
        }
    }

    public void pause(String url) {
        synchronized (mTaskListLock) {
            for (DownloadTask task : mTaskList) {
                if (task.getUrl().equals(url) && (task instanceof DownloadTaskWithPause)) {
                    ((DownloadTaskWithPause)task).pause();
                    break;
                }
            }
        }
    }

    public void cancel(String url) {
        synchronized (mTaskListLock) {
            for (DownloadTask task : mTaskList) {
                if (task.getUrl().equals(url)) {
                    // Removing inside the for-each is valid only because the loop breaks right
                    // after; continuing to iterate would throw ConcurrentModificationException.
                    mTaskList.remove(task);
                    synchronized (mTaskBeanListLock) {
                        mTaskBeanList.remove(task.getDownloadBean());
                    }
                    // The bean is dropped as well, so a later start for this URL builds both a
                    // fresh bean and a fresh task.
                    task.cancel();
                    break;
                }
            }
        }
    }
    
    /**
     * Listener changes reach only tasks still in mTaskList, so they do nothing once a URL has been
     * cancelled.
     */
    public void removeListener(String url) {
        synchronized (mTaskListLock) {
            for (DownloadTask task : mTaskList) {
                if (task.getUrl().equals(url)) {
                    task.cancelListener();
                    break;
                }
            }
        }
    }
    
    public void addListener(String url, DownloadListener listener) {
        synchronized (mTaskListLock) {
            for (DownloadTask task : mTaskList) {
                if (task.getUrl().equals(url)) {
                    task.setListener(listener);
                    break;
                }
            }
        }
    }
}
