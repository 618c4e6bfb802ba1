/*
 * Builds and shows an alert dialog from a template whose title, message, header image and button
 * text come from overridable hooks. show() calls ensureBuilt(), which runs build() at most once;
 * build() inflates the layout, calls configureBuilder() to create the Dialog, and then fills in
 * the message, image and buttons. Dialogs that showed successfully go into the static shownDialogs
 * list, which every instance shares, and the dismiss listener takes them out again. Subclasses
 * customise the dialog by overriding the getters and the click and lifecycle callbacks.
 */
package app.ui.dialog2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import app.common.view.ViewFinder;
import app.callscreen.util.StatsGate;
import app.common.display.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAlertDialog {
	public static final String TAG = "a";
	
	public Activity activity;
    public View contentView;
    public Dialog dialog;
    public LayoutInflater inflater;
    public ImageView imageView;
    public TextView titleView;
    public TextView messageView;
    public boolean built;
    public boolean ensured;
    public int imageWidth;
    
    public int themeResId;
    
    /**
     * Shared by all instances: a dialog is added only after dialog.show() succeeds and is removed
     * when its dismiss listener fires.
     */
    public static List<Dialog> shownDialogs = new ArrayList<>();

    /**
     * Passing activity context and then grabbing the app context from it.
     */
    public BaseAlertDialog(Context activityContext) {
    	this(activityContext, 0);
    }

    public BaseAlertDialog(Context activityContext, int themeStyleId) {
    	// The cast throws ClassCastException if the context is not an Activity.
    	this.activity = (Activity) activityContext;
        this.themeResId = themeStyleId;
    }
    
    public final boolean show() {
    	// A finishing or missing activity cannot host a window, so nothing is built and false is
    	// returned.
    	if(activity == null || activity.isFinishing()) {
    		return false;
    	}
    	
        ensureBuilt();
        
        // built is set only at the end of build(). If an earlier build() threw after ensured was
        // set, every later call returns false here.
        if(!built) {
            return false;
        }
        
        if(measureImage()) {
        	imageView.setVisibility(View.VISIBLE);
        } else {
        	imageView.setVisibility(View.GONE);
        }

        // If showing the window fails, false is returned and the dialog is not recorded in
        // shownDialogs.
        try {
            dialog.show();
        } catch (Exception e) {
            return false;
        }
        
        shownDialogs.add(dialog);
        
        // imageWidth stays at or below zero when there is no image or the drawable has no
        // intrinsic width (getIntrinsicWidth returns -1), so the window keeps its default width.
        if(imageWidth > 0 && shouldCropImage()) {
        	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	
            View root = dialog.getWindow().getDecorView();
            int rootPadding = 0;
            if(root != null) {
                rootPadding = root.getPaddingLeft();
            }
            // The image width plus padding on both sides is capped by a share of the screen width.
            // Example: image 600, padding 24, screen 720 gives min(648, (int)(684+0.5)) = 648.
            // With no padding, min(600, (int)(619.2+0.5)) = 600.
            int maxWidth =  imageWidth + rootPadding * 2;
            float percent = rootPadding > 0 ? 0.95f : 0.86f;
            int deviceWidth = (int) (ScreenUtils.getScreenWidth(activity)*percent+0.5f);
            maxWidth= Math.min(maxWidth, deviceWidth);
            
            // -2 is WRAP_CONTENT, so only the width is fixed and the height follows the content.
            dialog.getWindow().setLayout(maxWidth, -2);

            String paddingMessage = "rootView padding = " + rootPadding;
        }
        
        return true;
    }

    /**
     * The background takes priority over the image drawable. Returns false only when neither one
     * is set, and in that case imageWidth keeps its earlier value.
     */
    public final boolean measureImage() {
    	Drawable drawable= null;
    	
    	if(imageView.getBackground() != null) {
    		drawable= imageView.getBackground();
    	} else if(imageView.getDrawable() != null) {
    		drawable= imageView.getDrawable();
    	} else {
    		return false;
    	}
    	
    	imageWidth = drawable.getIntrinsicWidth();
        
        return true;
	}

    public final Context getContext() {
        // This uses the application context, so resources resolve without the activity's theme.
        return activity.getApplicationContext();
    }

    public final Resources getResources() {
        return getContext().getResources();
    }

    public boolean supportsElevation() {
        return true;
    }
    
    public boolean shouldCropImage() {
        return true;
    }
    
    public CharSequence getMessage() {
    	return "";
    }

    public CharSequence getTitle() {
    	return "";
    }

    public Drawable getImageDrawable() {
    	return null;
    }

    public final void cancel() {
        dialog.cancel();
    }

    public final void dismiss() {
        dialog.dismiss();
    }

    /**
     * By default the positive button just dismisses, so the cancel listener and onCancel2 are not
     * triggered.
     */
    public void onPositiveClick(View v) {
        dismiss();
    }

    public void onNegativeClick(View v) {
        // Do nothing.
    }

    public void onShown() {
    	// Do nothing.
    }

    public void onDismissed() {
    	// Do nothing.
    }

    /**
     * Called when the dialog is cancelled.
     */
    public void onCancel2() {
    	// Do nothing.
    }

    public int getButtonTextResId() {
    	return android.R.string.ok;
    }

    public String getButtonText() {
        return getResources().getString(getButtonTextResId());
    }

    /**
     * Order matters: contentView must exist before configureBuilder passes it to setView, and
     * dialog is created there before anything else uses it.
     */
    @TargetApi(21)
    public void build() {
        inflater = LayoutInflater.from(activity);
        
        // A layout is chosen once, at build time, based on whether getImageDrawable returns null
        // then.
        contentView = (getImageDrawable()== null) ?
        inflater.inflate(R.layout.dialog_base_alert_noimage, null) :
        inflater.inflate(R.layout.dialog_base_alert, null);
        
        // A theme id of 0 means no theme was passed, so the default alert style is used.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, (themeResId == 0 ? R.style.AlertDialog_Default : themeResId));
        
        configureBuilder(builder);

        // Add a drop shadow to the content view.
        int elevationRes = activity.getResources().getDimensionPixelSize(R.dimen.base_alert_dialog_elevation);
        if (StatsGate.lollipopOrLater && supportsElevation()) {
            contentView.setElevation(elevationRes);
        }

        // Add the actual contents into the dialog.
        ViewGroup messageContainer = (ViewGroup) ViewFinder.find(contentView, R.id.dialog_base_alert_message_container);
        // The view from createView is appended to the container in the inflated layout, so
        // overriding createView replaces the title and message block.
        messageContainer.addView(createView(inflater, messageContainer));

        imageView= (ImageView) ViewFinder.find(contentView, R.id.dialog_base_alert_header_image);
        
        bindImage(imageView);
        
        bindButtons();

        built = true;
    }
    
    public void bindImage(ImageView imageView) {
        // The drawable comes from getImageDrawable again, not from the argument, and is set on the
        // field found in build().
        this.imageView.setImageDrawable(getImageDrawable());
    }

    public void bindButtons() {
        Button okButton= (Button) ViewFinder.find(contentView, R.id.dialog_base_alert_message_positive_button);
        View cancelButton= ViewFinder.find(contentView, R.id.dialog_base_alert_cancel_border);
        // Either button may be absent from the chosen layout. Missing ones are skipped.
        if (okButton != null) {
            okButton.setText(getButtonText());
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositiveClick(v);
                }
            });
        }
        if(cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The negative hook runs first. cancel() then fires the cancel listener
                    // (onCancel2) and the dismiss listener.
                    onNegativeClick(v);
                    cancel();
                }
            });
        }
    }

    public final void ensureBuilt() {
        if (!ensured) {
            ensured = true;
            build();
        }
    }

    /**
     * Overrides must still assign dialog, because show, cancel and dismiss use it without a null
     * check.
     */
    public void configureBuilder(AlertDialog.Builder builder) {
        builder.setView(contentView);

        builder.setCancelable(true);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            	// The removal uses the field rather than the listener's argument, so the same
            	// object that show() added is removed.
            	shownDialogs.remove(BaseAlertDialog.this.dialog);
            	onDismissed();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCancel2();
            }
        });

        dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onShown();
            }
        });
        // Back-press cancelling stays enabled through setCancelable, but outside touches are
        // ignored.
        dialog.setCanceledOnTouchOutside(false);
    }



    public View createView(LayoutInflater inflater, ViewGroup messageContainer) {
        View v = inflater.inflate(R.layout.dialog_base_message, messageContainer, false);
        titleView = (TextView) ViewFinder.find(v, R.id.dialog_base_message_title);
        messageView = (TextView) ViewFinder.find(v, R.id.dialog_base_message_message);
        bindTitle(getTitle());
        bindMessage(getMessage());
        return v;
    }

    public final void bindTitle(CharSequence title) {
        // An empty or null title hides the view rather than leaving a blank line. The default
        // getTitle returns "", so the title is hidden unless a subclass overrides it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public final void bindMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }
}
