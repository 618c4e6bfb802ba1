/*
 * Shows withdrawal records from WithdrawRequestManager grouped under sticky month headers, or an
 * empty layout when there are none. onCreate sets the window flags, finds the views in initViews,
 * and then calls fetchWithdrawRecords. The fetch callbacks fill withdrawQueries and post
 * updateContentVisibility to the UI thread. Each record gets a month label derived from its
 * withdraw_time before display, and the header decoration reads that label for each row.
 */
package com.bravoria.cashcenter.withdraw;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravoria.cashcenter.HSCashCenterManager;
import com.bravoria.cashcenter.R;
import com.bravoria.cashcenter.util.AppInfoUtils;
import com.bravoria.cashcenter.withdraw.adapter.WithdrawQueryAdapter;
import com.android.volley.VolleyError;
import com.soltavik.nativegamecenter.withdraw.module.WithdrawQueryBean;
import com.soltavik.nativegamecenter.withdraw.module.WithdrawQueryResult;
import com.soltavik.nativegamecenter.withdraw.request.WithdrawQueryCallback;
import com.soltavik.nativegamecenter.withdraw.request.WithdrawRequestManager;
import com.gavin.com.library.StickyDecoration;
import com.gavin.com.library.listener.GroupListener;
import com.google.gson.Gson;
import com.tormerio.app.framework.HSApplication;
import com.superappscommon.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WithdrawRecordCNActivity extends AppCompatActivity {

    private ViewGroup rootView;
    private RecyclerView contentList;
    private LinearLayout emptyLayout;
    private ImageView backButton;

    private WithdrawQueryAdapter adapter;
    private List<WithdrawQueryBean> withdrawQueries;

    /**
     * A null or empty list shows only the empty layout. Otherwise it builds the adapter and the
     * sticky header decoration from the current withdrawQueries.
     */
    private void updateContentVisibility() {
        if (withdrawQueries == null || withdrawQueries.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentList.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentList.setVisibility(View.VISIBLE);

            adapter = new WithdrawQueryAdapter(getApplicationContext(), withdrawQueries);

            StickyDecoration itemDecoration = StickyDecoration.Builder.init(new GroupListener() {
                @Override
                public String getGroupName(int position) {
                    // The header text for a row is the month label set in fetchWithdrawRecords.
                    return withdrawQueries.get(position).getMonth();
                }
            }).setDivideColor(Color.parseColor("#000000")).setGroupBackground(Color.parseColor("#ffffff")).setDivideColor(Color.parseColor("#e8e8e8")).setGroupTextColor(Color.parseColor("#000000")).setGroupHeight(70).build();

            contentList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            contentList.addItemDecoration(itemDecoration);
            contentList.setAdapter(adapter);
        }
    }

    private void fetchWithdrawRecords() {
        // Reset to an empty list before the request, so a failed or non-200 response ends in the
        // empty layout.
        withdrawQueries = new ArrayList<>();
        WithdrawRequestManager.getInstance().queryWithdrawRecords(this, AppInfoUtils.getIMEI_type(), AppInfoUtils.getIMEI(getApplicationContext()), AppInfoUtils.getPackageName(getApplicationContext()), new WithdrawQueryCallback() {
            @Override
            public void onFailure(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), "网络异常！", Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateContentVisibility();
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                WithdrawQueryResult result = new Gson().fromJson(jsonObject.toString(), WithdrawQueryResult.class);
                // Data, meta and code 200 are all needed; otherwise withdrawQueries stays the
                // empty list set above.
                if (result.getData() != null && result.getMeta() != null && result.getMeta().getCode() == 200) {
                    withdrawQueries = result.getData();
                    // Month label taken from withdraw_time, without a leading zero.
                    for (WithdrawQueryBean queryBean: withdrawQueries) {
                        // Characters 5 and 6 of withdraw_time become the month, so the string
                        // needs at least seven characters. "03" gives "03月", which the next step
                        // trims to "3月"; "11" stays "11月".
                        queryBean.setMonth(queryBean.getWithdraw_time().substring(5, 7) + "月");
                        if (queryBean.getMonth().startsWith("0")) {
                            queryBean.setMonth(queryBean.getMonth().substring(1, 2) + "月");
                        }
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateContentVisibility();
                    }
                });
            }
        });
    }

    private void initViews() {
        rootView = (ViewGroup) this.findViewById(R.id.root_view);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(HSApplication.getContext());
        rootView.setPadding(0, statusBarHeight, 0, 0);

        contentList = (RecyclerView) this.findViewById(R.id.rclv_content);
        emptyLayout = (LinearLayout) this.findViewById(R.id.ll_no_record);

        backButton = (ImageView) this.findViewById(R.id.iv_left_corner_icon);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set on every launch, independent of the display mode checked next.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int displayMode = HSCashCenterManager.getInstance().getDisplayMode();

        // Display mode 1 also lets this screen show over the lock screen.
        if (displayMode == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        setContentView(R.layout.activity_withdraw_record_cn);

        // Views are found first because the fetch callbacks use contentList and emptyLayout.
        initViews();
        fetchWithdrawRecords();
    }
}
