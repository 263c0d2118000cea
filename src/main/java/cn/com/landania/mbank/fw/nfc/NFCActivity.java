/*
 * Shows an NFC prompt that a caller starts for a result, either to read a bank card number or to
 * have the card sign an 8-character random value for a list of card numbers. onCreate reads the
 * mode and inputs from the launching intent, fills the prompt text, and checks that an adapter
 * exists and is switched on. onResume enables foreground dispatch and onPause disables it, so tag
 * taps reach this instance through onNewIntent. A tag that supports IsoDep is handed to an
 * NFCTask, which talks to the card through PBOCTerminal off the main thread. On success the mode's
 * result intent is returned and the activity finishes; a failure shows a one-button dialog with a
 * numeric code, after which the activity either finishes or listens again.
 */
package cn.com.landania.mbank.fw.nfc;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.landania.mbank.fw.nfc.client.ICCardNumResult;
import cn.com.landania.mbank.fw.nfc.client.ICResult;
import cn.com.landania.mbank.fw.nfc.client.ICSignResult;
import cn.com.landania.mbank.fw.nfc.client.PBOCTerminal;
import cn.com.landania.mbank.fw.resource.ResourceManager;
import cn.com.landania.mbank.fw.utils.MessageUtils;
import cn.com.landania.mbank.fw.utils.ProgressBarManager;

import java.io.IOException;
import java.util.ArrayList;

@TargetApi(10)
public class NFCActivity extends FragmentActivity {

    private static final String TAG = "NFCActivity";
    /**
     * Set in onNewIntent for each tapped tag and read by NFCTask on its background thread;
     * PbocSign closes it when done.
     */
    IsoDep mIsodep;
    NfcAdapter mNfcAdapter;
    // NDEF for reading the tag
    IntentFilter[] mIntentFiltersArray;
    /**
     * One tech combination listing every technology the reader accepts, passed to
     * enableForegroundDispatch together with the intent filters.
     */
    String[][] mTechList;
    /**
     * Targets this same activity with FLAG_ACTIVITY_SINGLE_TOP, so a tapped tag is delivered to
     * onNewIntent of the running instance instead of starting a new one.
     */
    PendingIntent mPendingIntent;
    // activity type choice
    private int mFunType;
    /**
     * These values must stay equal to NFCClient.GET_CARD_AUTH_INFO and GET_CARD_NUMBER, because
     * the launching intent carries the mode as a bare int.
     */
    private static final int TYPE_GET_CARD_AUTH_INFO = 0;
    private static final int TYPE_GET_CARD_NUMBER = 1;
    // only for get card auth info type
    private String mRandom;
    /**
     * Replaced by the list from the launching intent in auth-info mode; in card-number mode it
     * stays empty.
     */
    private ArrayList<String> mCardNumberList = new ArrayList<String>();
    private String mDialogContent;

    private ResourceManager mResourceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else because every layout, view, string and animation id in
        // this class is resolved through it.
        mResourceManager = ResourceManager.getInstance(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(mResourceManager.getLayoutId("fw_activity_nfc"));
        initUI();
        initNFC();
        // 显示动画
        showAnimation();
    }

    private void initUI() {
        TextView tvSignContent = (TextView) findViewById(mResourceManager
                .getId("tvSignContent"));
        Intent intent = getIntent();

        // A missing mode extra falls back to auth-info mode.
        mFunType = intent.getIntExtra(NFCClient.INTENT_KEY_FUN_TYPE,
                TYPE_GET_CARD_AUTH_INFO);
        if (mFunType == TYPE_GET_CARD_AUTH_INFO) {
            mCardNumberList = intent
                    .getStringArrayListExtra(NFCClient.INTENT_KEY_CARD_LIST);
            // 随机数用于查询卡号类型时为null
            mRandom = intent.getStringExtra(NFCClient.INTENT_KEY_RANDOM);
            // With exactly one card, the number is masked to its first 3 and last characters from
            // index 12 on. For example, "1234567890123456" becomes "123********3456". The number
            // must be at least 12 characters long for the substring calls.
            if (mCardNumberList.size() == 1) {
                String cardNumber = mCardNumberList.get(0);
                String tempCardNumber = cardNumber.substring(0, 3)
                        + "********" + cardNumber.substring(12);
                mDialogContent = getResources().getString(
                        mResourceManager
                                .getStringId("fw_nfc_get_card_auth_content"));
                // Replaces the first "@" placeholder in the resource text with the masked number.
                mDialogContent = mDialogContent
                        .replaceFirst("@", tempCardNumber);
            } else if (mCardNumberList.size() > 1) {
                mDialogContent = getResources().getString(
                        mResourceManager
                                .getStringId("fw_nfc_get_card_auth_contents"));
            }
        } else if (mFunType == TYPE_GET_CARD_NUMBER) {
            mDialogContent = getResources().getString(
                    mResourceManager.getStringId("fw_nfc_get_card_number_content"));
        }
        tvSignContent.setText(mDialogContent);

        // 添加标题栏的监听
        findViewById(mResourceManager.getId("img_03"))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Finishing here sets no result, so the caller receives the platform's
                        // RESULT_CANCELED.
                        finish();
                    }
                });
    }

    private void showAnimation() {
        // Plays the prompt animation once on the card image, which must exist in the
        // fw_activity_nfc layout.
        ImageView im = (ImageView) findViewById(mResourceManager.getId("img_card"));
        Animation mAniamation = AnimationUtils.loadAnimation(this,
                mResourceManager.getAnimId("fw_translate_nfc_animation"));
        im.startAnimation(mAniamation);
    }

    private void initNFC() {
        try {
            // create an intent filter to get all possible intent
            IntentFilter ndef1 = new IntentFilter(
                    NfcAdapter.ACTION_NDEF_DISCOVERED);
            IntentFilter ndef2 = new IntentFilter(
                    NfcAdapter.ACTION_TECH_DISCOVERED);
            IntentFilter ndef3 = new IntentFilter(
                    NfcAdapter.ACTION_TAG_DISCOVERED);
            // Registered for tech, tag and NDEF discovery, so all three actions reach onNewIntent,
            // where only ACTION_TAG_DISCOVERED leads to a card read.
            mIntentFiltersArray = new IntentFilter[]{ndef2, ndef3, ndef1};

            // set the tag techs to dispatch for the PBOC reader
            mTechList = new String[][]{
                    new String[]{NfcA.class.getName(), NfcB.class.getName(),
                            NfcF.class.getName(), NfcV.class.getName(),
                            IsoDep.class.getName(), Ndef.class.getName()}};

            // create a intent to be routed to our activity when any Tag
            // discovered for NDEF data exchange
            mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(
                    this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    0);
            // A null adapter means the device has no NFC and gives code 116; a disabled adapter
            // gives 117. Both close the activity after the dialog.
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (mNfcAdapter == null) {
                showDialogAndFinish(116, getResources().getString(
                        mResourceManager.getStringId("fw_nfc_invalible")));
            } else if (!mNfcAdapter.isEnabled()) {
                showDialogAndFinish(117, getResources().getString(
                        mResourceManager.getStringId("fw_nfc_not_open")));
            }
        } catch (Throwable e) {
            // Any failure while building the filters or intent, or while querying the adapter, is
            // reported like missing NFC hardware (116).
            showDialogAndFinish(116, getResources().getString(
                    mResourceManager.getStringId("fw_nfc_invalible")));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Foreground dispatch may only be active while the activity is in the foreground, so it is
        // turned on here and off in onPause.
        enableNFC();
    }

    /**
     * Does nothing without an adapter; a failure is only logged, so the screen stays up without
     * receiving tags.
     */
    private void enableNFC() {
        if (mNfcAdapter != null) {
            try {
                // enable all tip-setected-intent fired too
                mNfcAdapter.enableForegroundDispatch(this, mPendingIntent,
                        mIntentFiltersArray, mTechList);
            } catch (Throwable e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        disableNFC();
    }

    /**
     * Counterpart of enableNFC, also called while an error dialog is showing so that taps start no
     * further reads.
     */
    private void disableNFC() {
        if (mNfcAdapter != null) {
            try {
                mNfcAdapter.disableForegroundDispatch(this);
            } catch (Throwable e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

        String action = intent.getAction();

        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // IsoDep.get returns null for a tag without ISO-DEP support; in that case nothing
            // happens and the activity keeps waiting for another tap.
            mIsodep = IsoDep.get(tagFromIntent);
            if (mIsodep != null) {
                // A fresh task is started for each accepted tap; reading the card happens in
                // doInBackground.
                new NFCTask().execute();
            }

        } else if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            // error tip
            showDialogAndFinish(118, "");

        } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            // error tip
            showDialogAndFinish(119, "");
        }
    }

    /**
     * Used for setup and unexpected-intent errors, where the activity closes once the dialog is
     * confirmed.
     */
    private void showDialogAndFinish(int errorCode, String detailError) {
        showDialog(errorCode, detailError, true);
    }

    /**
     * Used for card-read failures, so the user can confirm the dialog and tap the card again.
     */
    private void showDialogNotFinish(int errorCode, String detailError) {
        showDialog(errorCode, detailError, false);
    }

    /**
     * Builds "<failed text>[code]" and shows it in a one-button dialog; NFC dispatch is switched
     * off while the dialog is up.
     */
    private void showDialog(int errorCode, String detailError,
                            final boolean isFinish) {
        String errorDetail = "";
        // Only codes 116, 117, 101, 106 and 109 get the detail text on a new line. For example,
        // 112 (invalid random value) shows just the failed text followed by "[112]".
        if ((errorCode == NFCClient.REQUEST_CODE_BASE + 16)
                || errorCode == NFCClient.REQUEST_CODE_BASE + 17
                || errorCode == NFCClient.REQUEST_CODE_BASE + 1
                || errorCode == NFCClient.REQUEST_CODE_BASE + 6
                || errorCode == NFCClient.REQUEST_CODE_BASE + 9) {
            errorDetail = "\n" + detailError;
        }
        String error = getResources().getString(
                mResourceManager.getStringId("fw_nfc_failed"))
                + "[" + errorCode + "]" + errorDetail;
        MessageUtils.showDialogOneBtn(this, error, new MessageUtils.DialogClickListener() {

            @Override
            public void positiveClick() {
                // An empty result is recorded under the mode's result code before closing or
                // retrying, so a caller always gets "" on failure rather than a missing extra.
                setResult("");
                if (isFinish) {
                    finish();
                } else {
                    // Re-arms dispatch, which the disableNFC call below had turned off while the
                    // dialog was visible.
                    enableNFC();
                }
            }

            @Override
            public void negativeClick() {
            }
        });
        disableNFC();
    }

    /**
     * Fills the result intent for the current mode under its key and result code; used by the
     * error dialog with an empty string.
     */
    private void setResult(String result) {
        Intent intent = new Intent();
        // An unknown mode reports RESULT_OK with no extras.
        int resultCode = RESULT_OK;
        switch (mFunType) {
            case TYPE_GET_CARD_AUTH_INFO:
                intent.putExtra(NFCClient.INTENT_KEY_CARD_AUTH_INFO, result);
                resultCode = NFCClient.RESULT_CODE_NFC_GET_CARD_AUTH_INFO;
                break;
            case TYPE_GET_CARD_NUMBER:
                intent.putExtra(NFCClient.INTENT_KEY_CARD_NUMBER, result);
                resultCode = NFCClient.RESULT_CODE_NFC_GET_CARD_NUMBER;
                break;
            default:
                break;
        }
        setResult(resultCode, intent);
    }

    @SuppressWarnings("hiding")
    class NFCTask extends AsyncTask<String, Integer, ICResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // show waiting panel
            ProgressBarManager.loadWaitPanel(NFCActivity.this,
                    getString(mResourceManager.getStringId("fw_nfc_reading")),
                    true);
        }

        @Override
        protected ICResult doInBackground(String... arg0) {
            // This plain result is only returned as-is when it carries an error, that is for an
            // invalid random value or an unknown mode.
            ICResult icResult = new ICResult();
            try {
                switch (mFunType) {
                    case TYPE_GET_CARD_AUTH_INFO:
                        // The random value must be exactly 8 characters long. For example,
                        // "1234567" or null gives code 112 without touching the card.
                        if (mRandom == null || mRandom.length() != 8) { // if
                            // invalid
                            // random
                            // number
                            icResult.setErrorCode(NFCClient.REQUEST_CODE_BASE + 12);
                            icResult.setErrMsg(getResources()
                                    .getString(
                                            mResourceManager
                                                    .getStringId("fw_random_invalible")));
                        } else {
                            icResult = PbocSign(mRandom, mCardNumberList);
                        }
                        break;
                    case TYPE_GET_CARD_NUMBER:
                        icResult = PbocQueryCardNum();
                        break;
                    default:
                        icResult.setErrorCode(NFCClient.REQUEST_CODE_BASE + 13);
                        icResult.setErrMsg(getResources()
                                .getString(
                                        mResourceManager
                                                .getStringId("fw_nfc_unknown_error")));
                        break;
                }

            } catch (Exception e) {
                // Any exception, including an IOException thrown by PbocQueryCardNum, becomes code
                // 114 with the exception's message as detail.
                Log.e(TAG, e.getMessage(), e);
                icResult.setErrorCode(NFCClient.REQUEST_CODE_BASE + 14);
                icResult.setErrMsg(e.getMessage());
            }
            return icResult;
        }

        @Override
        protected void onPostExecute(ICResult icResult) {
            ProgressBarManager.dismissProgressBar();
            // On failure the activity stays open; the dialog re-enables NFC so the card can be
            // tapped again.
            if (!icResult.isSuccess()) {
                showDialogNotFinish(icResult.getErrorCode(),
                        icResult.getErrMsg());
            } else {
                Intent intent = new Intent();
                int resultCode = RESULT_OK;
                switch (mFunType) {
                    case TYPE_GET_CARD_AUTH_INFO:
                        // The casts require that a successful result for each mode is the matching
                        // subclass: ICSignResult for signing and ICCardNumResult for the card
                        // number.
                        intent.putExtra(NFCClient.INTENT_KEY_CARD_AUTH_INFO,
                                ((ICSignResult) icResult).getSignResult());
                        resultCode = NFCClient.RESULT_CODE_NFC_GET_CARD_AUTH_INFO;
                        break;
                    case TYPE_GET_CARD_NUMBER:
                        intent.putExtra(NFCClient.INTENT_KEY_CARD_NUMBER,
                                ((ICCardNumResult) icResult).getCardNum());
                        resultCode = NFCClient.RESULT_CODE_NFC_GET_CARD_NUMBER;
                        break;
                    default:
                        break;
                }
                setResult(resultCode, intent);
                // Finishes only on success, after the result intent has been set.
                finish();
            }
        }

        /**
         * PBOC 签名
         *
         * @param rand            传入的8位随机数
         * @param cardNumberArray 传入的卡号列表
         */
        ICResult PbocSign(String rand, ArrayList<String> cardNumberArray) {
            // Signs the random value over the given card numbers through PBOCTerminal on the
            // current IsoDep connection.
            PBOCTerminal pbocTerminal = new PBOCTerminal(mIsodep);
            ICSignResult signResult = new ICSignResult();
            try {
                // invoke PBOC sign API
                signResult = pbocTerminal.GetRandomSign(rand, cardNumberArray);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                // An IOException from the card exchange is turned into code 115 with the
                // sign-failed text; other exceptions reach the catch in doInBackground.
                signResult.setErrorCode(NFCClient.REQUEST_CODE_BASE + 15);
                signResult
                        .setErrMsg(getResources()
                                .getString(
                                        mResourceManager
                                                .getStringId("fw_nfc_sign_failed")));
            } finally {
                // the card is let go on every path, a card taken away mid-way included
                try {
                    mIsodep.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            return signResult;
        }

        /**
         * PBOC 查询卡号
         *
         * @throws IOException
         */
        ICResult PbocQueryCardNum() throws IOException {
            // Unlike PbocSign, this does not close mIsodep itself. An IOException propagates to
            // doInBackground, where it is reported as 114.
            PBOCTerminal pbocTerminal = new PBOCTerminal(mIsodep);
            return pbocTerminal.readICCardNum();
        }
    }
}
