/*
 * Shows the user's points, their cash value and lucky-point tiers, and sends withdrawal requests.
 * onViewCreated wires the buttons and list, registers as a UserManager listener and calls
 * loadLuckyPoints. The reply fills luckyPointsInfos through addLuckyPointsInfo and luckyPoints
 * through setLuckyPoints, then onDataLoaded selects the first tier, gives the list to the adapter
 * and recomputes the display through onUserUpdated. The first tier's rate turns points into money,
 * and withdraw() checks that amount against a 0.3 minimum under a three-second throttle.
 */
package net.caltano.garden.withdraw;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.game.core.DataLoadListener;
import core.common.data.PointFormatter;
import app.game.api.ServerApi;
import app.game.core.api.UserInfo;
import app.game.api.UserManager;
import core.app.page.command.CommandHandler;
import core.common.ui.withdraw.LuckyPointInfo;
import core.common.ui.withdraw.LuckyPointsAdapter;
import core.app.util.Throttle;

import java.util.ArrayList;
import java.util.List;

import net.caltano.conf.RewardTask;
import net.caltano.garden.R;
import net.caltano.garden.ui.ClosableFragment;
import net.caltano.json.JsonProperty;

import helper.text.url.impl.UrlBuilder;

import a.b.a.a.IntentLauncher;

public class WithdrawFragment extends ClosableFragment implements View.OnClickListener, UserManager.UserListener, DataLoadListener {

    /**
     * Minimum milliseconds between accepted withdraw() calls, measured from lastWithdrawTime.
     */
    private static final long WITHDRAW_INTERVAL = 3000L;
    public TextView pointsText;
    public TextView moneyText;
    public TextView luckyPointsText;
    public UserManager userManager;
    public LuckyPointsAdapter adapter;

    public float luckyPoints = 0;
    public float money = 0;

    public List<LuckyPointInfo> luckyPointsInfos = new ArrayList<>();
    /**
     * Set by withdraw() when it passes the throttle, and set back to 0 by every onUserUpdated.
     */
    public long lastWithdrawTime;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = view.getContext();
        userManager = UserManager.getInstance(context);
        pointsText = view.findViewById(R.id.points);
        moneyText = view.findViewById(R.id.money);
        luckyPointsText = view.findViewById(R.id.lucky_points);
        View withdraw = view.findViewById(R.id.withdraw);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.history).setOnClickListener(this);
        withdraw.setOnClickListener(this);
        view.findViewById(R.id.help).setOnClickListener(this);
        view.findViewById(R.id.lucky_accelerate).setOnClickListener(this);
        RecyclerView list = view.findViewById(R.id.list);
        adapter = new LuckyPointsAdapter();
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        userManager.addListener(this);

        loadLuckyPoints();
        IntentLauncher.trackExposure(withdraw);
    }

    @Override
    public void onDeeplink(Uri uri, String source) {
        String action = uri.getQueryParameter("action");
        if ("withdraw".equals(action)) {
            // A deeplink with action=withdraw takes the same path as the button, including the
            // throttle and the minimum amount.
            withdraw();
        }
    }

    @Override
    public void onUserUpdated(UserInfo userInfo) {
        List<LuckyPointInfo> pointInfos = adapter.items;
        // The rate comes from the first tier, the one onDataLoaded marks selected; before any
        // tiers arrive it falls back to 0.01.
        float rate = pointInfos == null || pointInfos.isEmpty() ? 0.01F : pointInfos.get(0).getRate();
        pointsText.setText(PointFormatter.formatMoney(userInfo.getPoints()));
        // Truncated to whole cents
        money = ((int) (userInfo.getPoints() * rate * 100))*0.01F;
        // For example, a product of 3.457 becomes 345.7 after multiplying by 100, 345 after the
        // int cast, and 3.45 after scaling back.
        moneyText.setText(PointFormatter.formatMoney(money));
        // Builds an HTML message showing the lucky points and the rate in red, rendered by
        // setHtmlText.
        String formatMsg = UrlBuilder.create("我的幸运值<font color='red'>")
                .append(PointFormatter.formatPoints(luckyPoints))
                .append("分</font>，红包的<font color='red'>")
                .append(PointFormatter.formatRate(rate))
                .append("</font>可以全部提现")
                .toString();
        IntentLauncher.setHtmlText(luckyPointsText, formatMsg);
        lastWithdrawTime = 0L;
    }

    @Override
    public void onClick(View v) {
        ClosableFragment fragment = null;
        switch (v.getId()) {
            case R.id.close:
                close();
                break;
            case R.id.help:
            case R.id.lucky_accelerate:
                // No break: help and lucky_accelerate fall into the history case with fragment
                // already set, so they open LuckyPointsFragment; only history creates a
                // HistoryFragment.
                fragment = new LuckyPointsFragment();
            case R.id.history:
                if (fragment == null) {
                    fragment = new HistoryFragment();
                }
                openAlphaFragment(fragment);
                break;
            case R.id.withdraw:
                withdraw();
                break;
        }
        // Every click is tracked, close included.
        IntentLauncher.trackClick(v);
    }

    public final void withdraw() {
        // Calls within WITHDRAW_INTERVAL of the last accepted one return without any feedback.
        if (!Throttle.isIntervalPassed(lastWithdrawTime, WITHDRAW_INTERVAL)) {
            return;
        }
        lastWithdrawTime = System.currentTimeMillis();
        // The bound sits just under 0.3 so that 30 cents, computed as 30 * 0.01F, still passes if
        // the float lands slightly below 0.3; smaller amounts get an alert task instead. The
        // request passes no listener.
        if (money > 0.2999F) {
            new ServerApi(getContext(), null).withdrawExchange();
        } else {
            RewardTask task = new RewardTask(null);
            task.setType("alert");
            task.setTitle("余额不足");
            task.setDesc("您的可提现金额不足<font color='red'>0.3</font>元，无法提现哦，继续抓紧时间完成订单挣钱吧！");
            task.setButton("去完成订单");
            IntentLauncher.launchTask(task);
        }
    }

    @Override
    public void onDataLoaded(int tag) {
        // An empty reply leaves nothing to select, and onUserUpdated then uses the 0.01 fallback
        // rate.
        if (!luckyPointsInfos.isEmpty()) {
            luckyPointsInfos.get(0).setSelected(true);
        }
        adapter.items = luckyPointsInfos;
        adapter.notifyDataSetChanged();
        // Recomputes money and the message now that the tiers and luckyPoints are known.
        onUserUpdated(userManager.getUserInfo());
    }

    public void loadLuckyPoints() {
        // A fresh list is needed before the request because addLuckyPointsInfo appends to it.
        luckyPointsInfos = new ArrayList<>();
        new ServerApi(getContext(), this).withdrawList();
    }

    @JsonProperty(value = "list")
    public void addLuckyPointsInfo(LuckyPointInfo info) {
        luckyPointsInfos.add(info);
    }

    @JsonProperty(value = "lucky")
    public void setLuckyPoints(float luckyPoints) {
        this.luckyPoints = luckyPoints;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // userManager is still null if the view was never created.
        if (userManager != null) {
            userManager.removeListener(this);
        }
    }

    @Override
    public boolean close() {
        CommandHandler.execute(getContext(), "show_inter&reset=true");
        super.close();
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return close();
    }
}
