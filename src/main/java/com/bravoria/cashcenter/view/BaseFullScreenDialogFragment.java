/*
 * Base for dialog fragments whose dialog has no title, uses a transparent theme and draws under
 * the status and navigation bars. onCreate picks the style before the dialog is built, and
 * onActivityCreated then changes the flags on the dialog's window. dismissAllowingStateLoss is
 * skipped once the host activity is missing, finishing or destroyed.
 */
package com.bravoria.cashcenter.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bravoria.cashcenter.R;

public class BaseFullScreenDialogFragment extends BaseDialogFragment {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void makeFullScreen(Window window) {
        // Below KitKat the window is left as it is; KitKat gets translucent bars through window
        // flags, and Lollipop and above get transparent bar colours.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A bar colour takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
            // translucent flags cleared, which is why both steps come before the colours.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);  //设置状态栏颜色
            window.setNavigationBarColor(Color.TRANSPARENT);  //设置导航栏颜色
            // Existing visibility flags are kept and the layout flags are added, so the content
            // extends under both bars.
            int option = window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;  //防止系统栏隐藏时内容区域大小发生变化
            window.getDecorView().setSystemUiVisibility(option);
        } else {
            //4.4 全透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // isDestroyed exists only from API 17, so older releases check only isFinishing; either
        // condition skips the dismiss.
        if (!activity.isFinishing()
                && ! (
                        (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1))
                                && (
                                activity
                                .isDestroyed()
                    ) )) {

            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and its window exist by this point, so the flags are applied here.
        makeFullScreen(getDialog().getWindow());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before onCreateDialog, which builds the dialog from this style and
        // theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
