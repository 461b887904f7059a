/*
 * Builds a dialog that promotes another app from a semicolon-separated string passed in the
 * fragment arguments under "strVersionApp". When that string has at least five fields, fields 1 to
 * 4 become the app id, title, description and image URL, and field 0 is ignored. The inflated
 * layout shows the title and description, and Picasso loads the image with the launcher icon as
 * placeholder and error fallback. The Ok and Cancel buttons pass this fragment to their listeners,
 * and the dialog cannot be dismissed by back press or an outside touch.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.galvirio.playervi.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class NewAppDialogFragment extends DialogFragment {
	public String imageUrl = "";
	public String appId = "";
	public String description = "";
	public String title = "";
	public String versionInfo = "";
	public AlertDialog.Builder dialogBuilder;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = this.getActivity();

		Bundle arguments = this.getArguments();
		// A missing key makes versionInfo null, which the isEmpty check below treats like an empty
		// string.
		if (arguments != null) {
			versionInfo = arguments.getString("strVersionApp");
		}
		if (!TextUtils.isEmpty(this.versionInfo)) {
			String[] parts = this.versionInfo.split(";");
			// At least five fields are needed, e.g. "x;id;Title;Text;url" fills index 1 to 4;
			// shorter strings leave all four fields at their empty defaults.
			if (parts.length > 4) {
				this.appId = parts[1];
				this.title = parts[2];
				this.description = parts[3];
				this.imageUrl = parts[4];
			}
		}
 
		LayoutInflater inflater = LayoutInflater.from(activity);
		View promptsView = inflater.inflate(R.layout.activity_marketing, null);

		dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setTitle("New App");
		dialogBuilder.setCancelable(false);
		// The fragment applies its own flag to the dialog, which would undo the builder's.
		setCancelable(false);
		dialogBuilder.setView(promptsView);

		ImageView ivImage = promptsView.findViewById(R.id.imageView);
		TextView tvTitle = promptsView.findViewById(R.id.tvTitle);
		TextView tvDescription = promptsView.findViewById(R.id.tvDescription);
		tvTitle.setText(this.title);
		tvDescription.setText(this.description);

		RequestCreator imageRequest;
		// An exception while setting up the image load is only logged, so the dialog is still
		// built and shown without the loaded image.
		try {
			imageRequest = Picasso.get().load(this.imageUrl);
			imageRequest.placeholder(R.mipmap.ic_launcher);
			imageRequest.error(R.mipmap.ic_launcher);
			imageRequest.into(ivImage, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.dialogBuilder.setPositiveButton("Ok", new RateClickListener(this));
		this.dialogBuilder.setNegativeButton("Cancel", new NewAppCancelListener(this));

		return this.dialogBuilder.create();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
