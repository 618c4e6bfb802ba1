/*
 * Builds one row of a permission checklist and shows whether that permission is held. The
 * constructor fills the title text and start icon from PermissionList lookups. refresh gets the
 * grant state from PermissionList.isGranted and passes it to updateIcon, which swaps the status
 * image and records the shown state in the icon view's tag.
 */
package permissionguide;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PermissionItem {
    public String permission;
    public TextView titleView;
    public ImageView iconView;

    public PermissionItem(View rootView, String permission) {
        this.permission = permission;
        titleView = (TextView) rootView.findViewById(R.id.permission_title);
        titleView.setText(PermissionList.getTitleRes(permission));
        // Relative drawables put the icon at the start edge, so it flips in right-to-left layouts;
        // older API levels only have the left-edge variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(PermissionList.getIconRes(permission), 0, 0, 0);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(PermissionList.getIconRes(permission), 0, 0, 0);
        }

        iconView = (ImageView) rootView.findViewById(R.id.permission_icon);
        // The first updateIcon call replaces this tag with the icon state number.
        iconView.setTag(permission);
    }

    public boolean refresh() {
        boolean granted = PermissionList.isGranted(permission);
        // 4 shows the granted icon, 2 the denied icon
        updateIcon(granted ? 4 : 2);
        return granted;
    }

    public void updateIcon(int iconType) {
        switch (iconType) {
            // -1 and 0 hide the icon
            case -1:
            case 0:
                iconView.setVisibility(View.INVISIBLE);
                break;

            case 2:
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.setup_red_x);
                break;

            case 4:
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.setup_checkbox);
                break;
        }
        // The tag is set for any value, even one that no case handles; for such a value the
        // visibility and image stay as they were.
        iconView.setTag(iconType);
    }
}
