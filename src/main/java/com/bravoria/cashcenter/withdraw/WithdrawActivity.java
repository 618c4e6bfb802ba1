/*
 * Lets the user pick one of five withdrawal tiers and send a cash-out request. onResume creates a
 * fresh loading helper and fetches the tier config over HTTP; a good reply fills the balance and
 * each row's coin cost, cash, converted amount and discount badge. Tapping a row stores its
 * 1-based position and highlights it. The withdraw button then compares the balance with that
 * tier's coin cost and, when the device is online, submits through WithdrawSubmitter, which opens
 * the success page on success. A static last-tap time and the canSubmit flag keep repeated taps
 * from sending overlapping requests.
 */
package com.bravoria.cashcenter.withdraw;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravoria.cashcenter.ContentStateHelper;
import com.bravoria.cashcenter.HSCashCenterManager;
import com.bravoria.cashcenter.R;
import com.bravoria.cashcenter.CashCenterUrls;
import com.bravoria.cashcenter.RetryListener;
import com.bravoria.cashcenter.dialog.NotEnoughCoinDialog;
import com.bravoria.cashcenter.model.WithdrawConfigResult;
import com.bravoria.cashcenter.util.AppInfoUtils;
import com.bravoria.cashcenter.util.ClickThrottle;
import com.bravoria.cashcenter.util.CoinFormatUtils;
import com.bravoria.cashcenter.util.DialogHelper;
import com.soltavik.nativegamecenter.withdraw.request.WithdrawSubmitter;
import com.google.gson.Gson;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.utils.HttpError;
import ad.report.Logger;
import com.superappscommon.util.DisplayUtils;
import com.superappscommon.util.NavigationUtils;
import com.superappscommon.util.Networks;
import com.superappscommon.util.Toasts;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WithdrawActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewGroup rootView;

    private ImageView backImage;
    private TextView costText;
    private TextView balanceText;

    private View recordsButton;

    /**
     * The five tier rows; row N pairs with config entry N-1 and with index N-1 of every view list
     * below.
     */
    private View itemView1;
    private View itemView2;
    private View itemView3;
    private View itemView4;
    private View itemView5;

    private Button withdrawButton;

    private ImageView itemImage1;
    private ImageView itemImage2;
    private ImageView itemImage3;
    private ImageView itemImage4;
    private ImageView itemImage5;
    private static final String TAG = WithdrawActivity.class.getSimpleName();

    /**
     * Static, so the last tap time is shared by every instance of this activity in the process and
     * survives reopening the page.
     */
    private static long lastSubmitTime;
    /**
     * Per instance: true when a new request may be sent, false while one is in flight.
     */
    private boolean canSubmit = true;

    /**
     * Filled in onCreate in row order; loadConfig addresses these lists by config index.
     */
    private List<FrameLayout> discountLayouts = new ArrayList<>();
    private List<TextView> discountTexts = new ArrayList<>();

    private List<TextView> coinTexts = new ArrayList<>();
    private List<TextView> cashTexts = new ArrayList<>();
    private List<TextView> cnyTexts = new ArrayList<>();

    /**
     * 1-based row number; 0 means no row is chosen. submitWithdraw and the withdraw-button branch
     * index the config with selectedPosition - 1.
     */
    private int selectedPosition = 0;
    /**
     * Fixed per row in onClick and sent only as the label of the button-click event.
     */
    private int selectedAmount = 0;

    /**
     * Set only when a reply has meta code 200; until then highlightItem does nothing.
     */
    private WithdrawConfigResult configResult;

    private ContentStateHelper loader;


    /**
     * Uses the default locale's number format with grouping and up to four fraction digits, e.g.
     * 1234.56789 becomes "1,234.5679" in an English locale.
     */
    private String formatAmount(double amount) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(4);
        String formatted = nf.format(amount);
        return formatted;
    }

    /**
     * Paints the chosen row and enables the withdraw button, after first resetting all five rows
     * to normal. It shows the chosen tier's coin cost in costText.
     */
    private void highlightItem(int position) {
        if (configResult == null || configResult.getData() == null
                || configResult.getData().getConfig() == null) {
            return;
        }
        // A row with no config entry behind it cannot be picked.
        if (position > configResult.getData().getConfig().size()) {
            // Example: with three config entries, position 4 is greater than 3, so the selection
            // resets to 0 and the button stays disabled. Position 3 equals the size and passes.
            selectedPosition = 0;
            withdrawButton.setClickable(false);
            return;
        }
        // setBackground exists only from API 16 on, so older devices change only the row images,
        // not the backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            itemView1.setBackground(getResources().getDrawable(R.drawable.withdraw_bgcolor_item_normal));
            itemView2.setBackground(getResources().getDrawable(R.drawable.withdraw_bgcolor_item_normal));
            itemView3.setBackground(getResources().getDrawable(R.drawable.withdraw_bgcolor_item_normal));
            itemView4.setBackground(getResources().getDrawable(R.drawable.withdraw_bgcolor_item_normal));
            itemView5.setBackground(getResources().getDrawable(R.drawable.withdraw_bgcolor_item_normal));
        }
        withdrawButton.setClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            withdrawButton.setBackground(getResources().getDrawable(R.drawable.withdraw_btn_ripple));
        }
        withdrawButton.setTextColor(Color.parseColor("#15033a"));

        itemImage1.setImageResource(R.drawable.withdraw_listbg_normal);
        itemImage2.setImageResource(R.drawable.withdraw_listbg_normal);
        itemImage3.setImageResource(R.drawable.withdraw_listbg_normal);
        itemImage4.setImageResource(R.drawable.withdraw_listbg_normal);
        itemImage5.setImageResource(R.drawable.withdraw_listbg_normal);

        // The config list is 0-based and positions are 1-based, hence position-1.
        costText.setText(CoinFormatUtils
                .format(configResult.getData().getConfig().get(position-1).getCoins()));

        if (position == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                itemView1.setBackground(getResources().getDrawable(R.drawable.withdraw_bgcolor_item_chosen));
            }
            itemImage1.setImageResource(R.drawable.withdraw_listbg_chosen);
        } else if (position == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                itemView2.setBackground(getResources().getDrawable(R.drawable.withdraw_bgcolor_item_chosen));
            }
            itemImage2.setImageResource(R.drawable.withdraw_listbg_chosen);
        } else if (position == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                itemView3.setBackground(getResources().getDrawable(R.drawable.withdraw_bgcolor_item_chosen));
            }
            itemImage3.setImageResource(R.drawable.withdraw_listbg_chosen);
        } else if (position == 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                itemView4.setBackground(getResources().getDrawable(R.drawable.withdraw_bgcolor_item_chosen));
            }
            itemImage4.setImageResource(R.drawable.withdraw_listbg_chosen);
        } else if (position == 5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                itemView5.setBackground(getResources().getDrawable(R.drawable.withdraw_bgcolor_item_chosen));
            }
            itemImage5.setImageResource(R.drawable.withdraw_listbg_chosen);
        }
    }

    /**
     * Loads the tier config into the page and swaps the content area between loading, error and
     * filled states through the helper. If startLoading returns false, no request is made.
     */
    private void loadConfig() {
        if (!loader.startLoading((ViewGroup) findViewById(R.id.content_wrapper))) {
            return;
        }
        String imei = AppInfoUtils.getIMEI(this);
        String imeitype = AppInfoUtils.getIMEI_type();
        String bundleid = AppInfoUtils.getPackageName(this);

        // Each device field is sent only when non-null and non-empty; a failure while adding them
        // is printed and the request still goes out.
        final HttpConnection request = new HttpConnection(
                CashCenterUrls.of("https://api.example/earncash_center/withdraw/config/query"), HttpRequest.Method.GET);
        try {
            if (imei != null && !imei.equals("")) {
                request.addParam("IMEI", imei);
            }
            if (imeitype != null && !imeitype.equals("")) {
                request.addParam("IMEI_type", imeitype);
            }
            if (bundleid != null && !bundleid.equals("")) {
                request.addParam("bundle_id", bundleid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks touch views. The Handler passed to startAsync below is bound to the main
        // looper.
        request.setConnectionFinishedListener(new HttpConnection.ConnectionFinishedListener() {
            @Override
            public void onConnectionFinished(HttpConnection request) {
                try {
                    Logger.debug(TAG, "on success: " + request.getBodyString());
                    Gson gson = new Gson();
                    WithdrawConfigResult result = gson.fromJson(request.getBodyString(), WithdrawConfigResult.class);
                    // An empty body makes Gson return null, which is treated the same as a failed
                    // request.
                    if (result == null) {
                        loader.hideLoading();
                        loader.showError((ViewGroup) findViewById(R.id.content_wrapper));
                        return;
                    }
                    // Only meta code 200 counts as success; a missing meta or any other code shows
                    // the error view.
                    if (result.getMeta() == null || result.getMeta().getCode() != 200) {
                        loader.hideLoading();
                        loader.showError((ViewGroup) findViewById(R.id.content_wrapper));
                    } else {
                        // Stored before the rows are filled, so it stays set even if the loop
                        // below throws.
                        configResult = result;
                        loader.hideLoading();
                        balanceText.setText(CoinFormatUtils.format(
                                configResult.getData().getRemainingCoins()));

                        // The rate comes from a string resource; a value that is not a number
                        // throws here and lands in the catch, which shows the error view.
                        double exchangeRate = Double.parseDouble(
                                getString(R.string.cash_center_exchange_rate));
                        String currency = getString(R.string.cash_center_currency_name);

                        for (int i = 0; i < configResult.getData().getConfig().size(); i ++) {
                            WithdrawConfigResult.DataBean.ConfigBean config =
                                    configResult.getData().getConfig().get(i);

                            // For USD the converted line is blanked. Otherwise, e.g. cash 10, rate
                            // 6.5 and currency CNY, it reads "= CNY 65".
                            if (currency.equals("USD")) {
                                cnyTexts.get(i).setText("");
                            } else {
                                cnyTexts.get(i).setText("= " + currency + " " + formatAmount(config.getCash() * exchangeRate));
                            }
                            // The server's discount is a percentage paid, and the badge shows the
                            // saving. For example, 80 gives "20%", while 100 or more hides the
                            // badge.
                            int discount = 100 - config.getDiscount();
                            if (discount > 0) {
                                discountLayouts.get(i).setVisibility(View.VISIBLE);
                                discountTexts.get(i).setText(discount + "%");
                            } else {
                                discountLayouts.get(i).setVisibility(View.GONE);
                            }
                            coinTexts.get(i).setText(CoinFormatUtils.format(config.getCoins()));
                            cashTexts.get(i).setText("人民币 ¥" + config.getCash());
                        }
                    }
                } catch (Exception e) {
                    loader.hideLoading();
                    loader.showError((ViewGroup) findViewById(R.id.content_wrapper));
                }
            }

            @Override
            public void onConnectionFailed(HttpConnection request, HttpError error) {
                Logger.debug(TAG, "error : WITHDRAW_CONFIG_QUERY");
                loader.hideLoading();
                loader.showError((ViewGroup) findViewById(R.id.content_wrapper));
            }
        });
        request.startAsync(new Handler(Looper.getMainLooper()));
    }

    /**
     * Sends the withdrawal for the selected tier unless one is already in flight. The first tap
     * ever finds lastSubmitTime 0 and canSubmit true and submits. Later taps while canSubmit is
     * false only toast. A tap more than 60000 ms after the previous tap re-enables submitting.
     */
    private void submitWithdraw() {
        // allow a new submission once the last one is more than a minute old
        if (lastSubmitTime != 0
                && System.currentTimeMillis() - lastSubmitTime > 60000) {
            canSubmit = true;
        }
        // Updated on every tap, including rejected ones, so repeated taps keep pushing the
        // one-minute window forward.
        lastSubmitTime = System.currentTimeMillis();
        if (canSubmit) {
            Toast.makeText(getApplicationContext(), "正在准备发起提现申请，请稍候。", Toast.LENGTH_SHORT).show();
            WithdrawSubmitter.getInstance().init("YOUR_APP_ID", 0);
            HashMap<String, String> params = new HashMap<>();
            String app_id = "YOUR_APP_ID";
            // Uses the tier chosen in onClick; the cash value is sent as its plain string form.
            String cash = "" + configResult.getData().getConfig().get(selectedPosition-1).getCash();
            String deviceId = AppInfoUtils.getIMEI(getApplicationContext());
            String packageName = AppInfoUtils.getPackageName(getApplicationContext());
            String imeiType = AppInfoUtils.getIMEI_type();
            params.put("app_id", app_id);
            params.put("cash", cash);

            params.put("IMEI", deviceId);
            params.put("bundle_id", packageName);
            params.put("IMEI_type", imeiType);

            WithdrawSubmitter.getInstance().submit(WithdrawActivity.this, params, new WithdrawSubmitter.Callback() {
                        @Override
                        public void onSuccess() {
                            Intent intent = new Intent(WithdrawActivity.this, SubmitSuccessActivity.class);
                            NavigationUtils.startActivitySafely(WithdrawActivity.this, intent);

                            // After success, a background thread waits 3000 ms before re-enabling
                            // submits, so a quick second tap after the success page opens is still
                            // refused.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    canSubmit = true;
                                }
                            }).start();
                        }

                        @Override
                        public void onFailure() {
                            Toasts.showToast("提现申请发起失败。请重试。");
                            // On failure, submitting is re-enabled at once so the user can retry.
                            canSubmit = true;
                        }
                    });
            // Marks the request as in flight; the callbacks above are what clear it.
            canSubmit = false;
        } else {
            Toast.makeText(getApplicationContext(), "您的提现申请上传处理中，请稍候。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes every click on this page by view id. Each row sets its position, highlight and fixed
     * amount (5, 10, 20, 50 or 100). The withdraw button checks the balance, back closes the page,
     * and records opens the history.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.withdraw_list_item_1 == id) {
            selectedPosition = 1;
            highlightItem(1);
            selectedAmount = 5;
        } else if (R.id.withdraw_list_item_2 == id) {
            selectedPosition = 2;
            highlightItem(2);
            selectedAmount = 10;
        } else if (R.id.withdraw_list_item_3 == id) {
            selectedPosition = 3;
            highlightItem(3);
            selectedAmount = 20;
        } else if (R.id.withdraw_list_item_4 == id) {
            selectedPosition = 4;
            highlightItem(4);
            selectedAmount = 50;
        } else if (R.id.withdraw_list_item_5 == id) {
            selectedPosition = 5;
            highlightItem(5);
            selectedAmount = 100;
        } else if (R.id.withdraw_btn == id) {
            HSCashCenterManager.getInstance().logEvent("CashCenter_Withdraw_WithdrawButton_Click", "" + selectedAmount, true);
            // If the balance is below the selected tier's coin cost, the not-enough-coins dialog
            // is shown instead of a request; otherwise the network is checked first.
            if (configResult.getData().getRemainingCoins() <
                    configResult.getData().getConfig().get(selectedPosition - 1).getCoins()) {
                HSCashCenterManager.getInstance().logEvent("CashCenter_Withdraw_NotEnoughPopup_Show");
                DialogHelper.show(WithdrawActivity.this, new NotEnoughCoinDialog());
            } else {
                if(Networks.isNetworkAvailable(-1)) {
                    submitWithdraw();
                } else {
                    Toasts.showToast(R.string.cash_center_withdraw_no_network);
                }
            }
        } else if (R.id.iv_withdraw_back == id) {
            finish();
        } else if (R.id.tv_records_btn == id) {
            // Taps on the records button within 3000 ms of the last one, keyed by
            // "tv_records_btn", are ignored.
            if (ClickThrottle.isThrottled(3000, "tv_records_btn")) {
                return;
            }
            NavigationUtils.startActivitySafely(this, new Intent(this, WithdrawRecordCNActivity.class));
        }
    }

    /**
     * Only binds views and listeners; the config is fetched in onResume, so the lists here must be
     * complete before that runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_withdraw);

        if (HSCashCenterManager.getInstance().getDisplayMode() == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        rootView = (ViewGroup) findViewById(R.id.withdraw_root_view);
        // leave room for the status bar
        rootView.setPadding(0, DisplayUtils.getStatusBarHeight(HSApplication.getContext()), 0, 0);

        backImage = (ImageView) findViewById(R.id.iv_withdraw_back);
        backImage.setOnClickListener(this);
        itemView1 = findViewById(R.id.withdraw_list_item_1);
        itemView2 = findViewById(R.id.withdraw_list_item_2);
        itemView3 = findViewById(R.id.withdraw_list_item_3);
        itemView4 = findViewById(R.id.withdraw_list_item_4);
        itemView5 = findViewById(R.id.withdraw_list_item_5);

        itemView1.setOnClickListener(this);
        itemView2.setOnClickListener(this);
        itemView3.setOnClickListener(this);
        itemView4.setOnClickListener(this);
        itemView5.setOnClickListener(this);

        itemImage1 = (ImageView) findViewById(R.id.withdraw_item_iv_1);
        itemImage2 = (ImageView) findViewById(R.id.withdraw_item_iv_2);
        itemImage3 = (ImageView) findViewById(R.id.withdraw_item_iv_3);
        itemImage4 = (ImageView) findViewById(R.id.withdraw_item_iv_4);
        itemImage5 = (ImageView) findViewById(R.id.withdraw_item_iv_5);

        withdrawButton = (Button) findViewById(R.id.withdraw_btn);
        withdrawButton.setOnClickListener(this);
        // Stays disabled until highlightItem accepts a row, which keeps the withdraw branch from
        // indexing an empty selection.
        withdrawButton.setClickable(false);

        recordsButton = findViewById(R.id.tv_records_btn);
        recordsButton.setOnClickListener(this);

        costText = (TextView) findViewById(R.id.withdraw_cost_tv);
        balanceText = (TextView) findViewById(R.id.withdraw_balance_tv);

        // Added in row order 1 to 5, so that list index i matches config entry i in loadConfig.
        discountLayouts.add((FrameLayout) findViewById(R.id.withdraw_discount1_fl));
        discountLayouts.add((FrameLayout) findViewById(R.id.withdraw_discount2_fl));
        discountLayouts.add((FrameLayout) findViewById(R.id.withdraw_discount3_fl));
        discountLayouts.add((FrameLayout) findViewById(R.id.withdraw_discount4_fl));
        discountLayouts.add((FrameLayout) findViewById(R.id.withdraw_discount5_fl));

        discountTexts.add((TextView) findViewById(R.id.withdraw_discount1_tv));
        discountTexts.add((TextView) findViewById(R.id.withdraw_discount2_tv));
        discountTexts.add((TextView) findViewById(R.id.withdraw_discount3_tv));
        discountTexts.add((TextView) findViewById(R.id.withdraw_discount4_tv));
        discountTexts.add((TextView) findViewById(R.id.withdraw_discount5_tv));

        coinTexts.add((TextView) findViewById(R.id.withdraw_coin_1));
        coinTexts.add((TextView) findViewById(R.id.withdraw_coin_2));
        coinTexts.add((TextView) findViewById(R.id.withdraw_coin_3));
        coinTexts.add((TextView) findViewById(R.id.withdraw_coin_4));
        coinTexts.add((TextView) findViewById(R.id.withdraw_coin_5));

        cashTexts.add((TextView) findViewById(R.id.cash_tv_1));
        cashTexts.add((TextView) findViewById(R.id.cash_tv_2));
        cashTexts.add((TextView) findViewById(R.id.cash_tv_3));
        cashTexts.add((TextView) findViewById(R.id.cash_tv_4));
        cashTexts.add((TextView) findViewById(R.id.cash_tv_5));

        cnyTexts.add((TextView) findViewById(R.id.withdraw_cny_tv1));
        cnyTexts.add((TextView) findViewById(R.id.withdraw_cny_tv2));
        cnyTexts.add((TextView) findViewById(R.id.withdraw_cny_tv3));
        cnyTexts.add((TextView) findViewById(R.id.withdraw_cny_tv4));
        cnyTexts.add((TextView) findViewById(R.id.withdraw_cny_tv5));
    }

    /**
     * Builds a new loading helper and fetches the config on every resume, so returning from the
     * success or records page refreshes the balance. The retry callback fetches again through the
     * same helper.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loader = new ContentStateHelper(new RetryListener() {
            @Override
            public void onRetry() {
                loadConfig();
            }
        });
        loadConfig();
    }

    /**
     * Logs the page-show event each time the activity becomes visible, not only on first creation.
     */
    @Override
    protected void onStart() {
        super.onStart();

        HSCashCenterManager.getInstance().logEvent("CashCenter_Withdraw_WithdrawPage_Show");
    }
}
