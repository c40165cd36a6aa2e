/*
 * List adapter that shows the skins held by a selector model, using the controller activity as the
 * context for every view it creates. Positions the model marks as separators get a gray header
 * titled with the custom-skins string and are disabled. Every other position gets a row with a
 * preview image beside a column holding the skin's name and author. Views are created anew on
 * every call; convertView is not used.
 */
package unnamed;

import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.gui.skin.SkinSelectorController;

import java.io.File;

public class SkinAdapter extends BaseAdapter {
	final SkinSelectorController controller;
	private SkinSelectorModel skins;

	public SkinAdapter(SkinSelectorController skinSelectorController, SkinSelectorModel skins) {
		this.controller = skinSelectorController;
		this.skins = skins;

	}

	@Override
	public int getCount() {
		return skins.getSkinCount();
	}

	@Override
	public Object getItem(int position) {
		return skins.getSkin(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (skins.isSeparatorPosition(position)) {
			view = createCustomHeaderView();
		} else {
			SkinDescriptor skin = skins.getSkin(position);
			TextView tvName;
			TextView tvAuthor;
			LinearLayout layout;
			LinearLayout headLayout;
			ImageView preview;
			// Name and author rows each take half the icon height, so together they fill the
			// ICON_SIZE height of the text column.
			final LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenUtils.ICON_SIZE / 2);
			// Preview is 40 by 60 multiplied by the screen scale, for example 60 by 90 pixels at
			// scale 1.5.
			final LinearLayout.LayoutParams previewLp = new LinearLayout.LayoutParams((int) (40 * ScreenUtils.scale), (int) (60 * ScreenUtils.scale));
			final LinearLayout.LayoutParams descLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.ICON_SIZE);
			previewLp.weight = 0f;
			descLp.weight = 0.9f;

			previewLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

			tvName = new TextView(controller);
			tvName.setTextAppearance(controller, R.style.VegaPreferenceTextMediumStyle);
			tvName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// A selected skin gets the FAVORITE string in front of its name.
			if (skin.isSelected()) {
				tvName.setText(controller.getString(R.string.FAVORITE) + skin.getDisplayName());
			} else {
				tvName.setText(skin.getDisplayName());
			}
			tvAuthor = new TextView(controller);
			tvAuthor.setTextAppearance(controller, R.style.VegaTextViewStyle);
			tvAuthor.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

			// The author line stays empty when the author is blank.
			tvAuthor.setText(!StringUtils.isBlank(skin.getAuthor()) ? controller.getString(R.string.AUTHOR) + ": " + skin.getAuthor() : "");

			preview = new ImageView(controller);
			// Preview source order: an existing file at previewPath, then the skin's drawable,
			// then the placeholder resource.
			if (!StringUtils.isBlank(skin.getPreviewPath()) && new File(skin.getPreviewPath()).exists()) {
				preview.setImageURI(Uri.parse(skin.getPreviewPath()));
			} else if (skin.getPreviewDrawable() != null) {
				preview.setImageDrawable(skin.getPreviewDrawable());
			} else {
				preview.setImageResource(R.raw.place_holder_preview);
			}

			preview.setLayoutParams(previewLp);

			headLayout = new LinearLayout(controller);
			view = headLayout;
			layout = new LinearLayout(controller);
			layout.setLayoutParams(descLp);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(5, 0, 0, 5);
			headLayout.setPadding(3, 0, 0, 0);
			headLayout.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(tvName, nameLp);
			layout.addView(tvAuthor, nameLp);
			headLayout.addView(preview);
			headLayout.addView(layout);
		}

		return view;
	}

	private View createCustomHeaderView() {
		TextView textView = new TextView(controller);
		textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, ScreenUtils.ICON_SIZE));
		// This second call replaces the params set just above, so the header's height wraps its
		// text.
		textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		textView.setBackgroundColor(Color.GRAY);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setTextAppearance(controller, R.style.VegaPreferenceTextMediumStyle);
		textView.setPadding(10, 0, 0, 0);
		textView.setText(R.string.CUSTOM_SKINS);

		return textView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Separator rows cannot be clicked or selected.
		return !skins.isSeparatorPosition(position);
	}
}
