/*
 * View binding for the activity_device_retain_dialog layout. inflate inflates the layout without a
 * parent, and bind looks up the three text views by ID, returning one object that holds them
 * together with the FrameLayout root. A view missing from the layout fails at once with its
 * resource name instead of leaving a null field.
 */
package com.elravo.devicestool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elravo.devicestool.R;

public final class ActivityDeviceRetainDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvGotoCancel;

  @NonNull
  public final TextView tvGotoUninstall;

  private ActivityDeviceRetainDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvContent, @NonNull TextView tvGotoCancel,
      @NonNull TextView tvGotoUninstall) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvGotoCancel = tvGotoCancel;
    this.tvGotoUninstall = tvGotoUninstall;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceRetainDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the inflated root is returned unattached and its XML
    // layout parameters are not applied.
    return bind(inflater.inflate(R.layout.activity_device_retain_dialog, null, false));
  }

  @NonNull
  private static ActivityDeviceRetainDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so after a break the exception names
    // exactly the view that was missing.
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_goto_cancel;
      TextView tvGotoCancel = rootView.findViewById(id);
      if (tvGotoCancel == null) {
        break missingId;
      }

      id = R.id.tv_goto_uninstall;
      TextView tvGotoUninstall = rootView.findViewById(id);
      if (tvGotoUninstall == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout.
      return new ActivityDeviceRetainDialogBinding((FrameLayout) rootView, tvContent, tvGotoCancel,
          tvGotoUninstall);
    }
    // getResourceName gives the full package:type/entry name, ending for example in
    // id/tv_goto_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
