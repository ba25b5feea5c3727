/*
 * Gives typed access to three views of a layout whose root is a LinearLayoutCompat. The static
 * bind method checks four ids in order and throws a NullPointerException naming the first missing
 * resource. The view under R.id.title must exist but is not kept as a field, so code needing it
 * must look it up from the root itself.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textview.MaterialTextView;
import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;

import util.ViewFinder;

public final class ShareDialogBinding implements ViewBinding {
    public final LinearLayoutCompat rootLayout;

    public final MaterialTextView btnFb;

    public final MaterialTextView btnOthers;

    public final AppCompatTextView cancelButton;

    /**
     * Stores arguments as given with no null check; only bind-made instances are guaranteed to
     * hold found views.
     */
    public ShareDialogBinding(final LinearLayoutCompat rootView, final MaterialTextView btnFb,
            final MaterialTextView btnOthers, final AppCompatTextView cancelButton) {
        this.rootLayout = rootView;
        this.btnFb = btnFb;
        this.btnOthers = btnOthers;
        this.cancelButton = cancelButton;
    }

    @Override
    public final View getRoot() {
        return rootLayout;
    }

    public static ShareDialogBinding bind(final View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.btn_fb;
            final MaterialTextView btnFb = ViewFinder.find(R.id.btn_fb, rootView);
            if (btnFb == null) {
                break missingId;
            }

            id = R.id.btn_others;
            final MaterialTextView btnOthers = ViewFinder.find(R.id.btn_others, rootView);
            if (btnOthers == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            final AppCompatTextView cancelButton = ViewFinder.find(R.id.cancel_button, rootView);
            if (cancelButton == null) {
                break missingId;
            }

            // Checked for presence only; title is dropped after this test and has no constructor
            // parameter.
            id = R.id.title;
            final AppCompatTextView title = ViewFinder.find(R.id.title, rootView);
            if (title == null) {
                break missingId;
            }

            // The root is cast only after all four lookups pass; a root of another type fails here
            // with a ClassCastException.
            return new ShareDialogBinding((LinearLayoutCompat) rootView, btnFb, btnOthers,
                    cancelButton);
        }
        // If only btn_others were missing, id would hold R.id.btn_others and the message would end
        // with id/btn_others.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
