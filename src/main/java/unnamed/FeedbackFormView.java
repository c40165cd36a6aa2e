/*
 * Builds a vertical feedback form: a hint label, a three-line message box, a clickable
 * privacy-policy link, a weighted spacer, and a row with preview and send buttons of equal width.
 * initViews creates every child before the constructor arranges them. The view attaches no
 * listeners itself; the message input and both buttons are reached through the getters.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.R;

public class FeedbackFormView extends LinearLayout {
	private EditText messageInput;
	private TextView privacyLink;
	private Button sendButton;
	private Button previewButton;
	private TextView hintLabel;

	public FeedbackFormView(Context context) {
		super(context);
		// This must run first, because the addView calls below would otherwise add null fields.
		initViews(context);

		setOrientation(LinearLayout.VERTICAL);
		setPadding(5, 5, 5, 5);
		addView(hintLabel);
		hintLabel.setPadding(0, 3, 0, 3);
		addView(messageInput);
		addView(privacyLink);
		privacyLink.setPadding(0, 0, 0, 6);

		LinearLayout emptySpace = ViewFactory.newLinearLayout(context);
		LinearLayout.LayoutParams emptySpaceParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Only the spacer carries a weight in this vertical layout, so it takes the spare height
		// between the link and the button row.
		emptySpaceParams.weight = 0.5f;
		emptySpace.setLayoutParams(emptySpaceParams);
		addView(emptySpace);

		LinearLayout actionsLayout = ViewFactory.newLinearLayout(context);
		actionsLayout.setOrientation(LinearLayout.HORIZONTAL);
		actionsLayout.addView(previewButton);
		// The cast relies on addView having given the button LinearLayout parameters; full width
		// with equal 0.5 weights splits the row evenly between the two buttons.
		LayoutParams previewLayoutParams = (LayoutParams) previewButton
				.getLayoutParams();
		previewLayoutParams.weight = 0.5f;
		previewLayoutParams.width = LayoutParams.FILL_PARENT;
		actionsLayout.addView(sendButton);
		LayoutParams sendLayoutParams = (LayoutParams) sendButton
				.getLayoutParams();
		sendLayoutParams.weight = 0.5f;
		sendLayoutParams.width = LayoutParams.FILL_PARENT;
		addView(actionsLayout);
	}

	private void initViews(Context context) {
		hintLabel = ViewFactory
				.newTextViewFromResource(context, R.string.FEEDBACK_COMMENT);
		messageInput = ViewFactory.newContextMenuEditText(context);
		messageInput.setLines(3);
		privacyLink = ViewFactory.newTextView(context);
		// The anchor built by Html.fromHtml only responds to taps because of the
		// LinkMovementMethod set below.
		privacyLink.setText(Html.fromHtml("<a href=\"http://media-player.example/privacy-policy.htm\">"
				+ context.getString(R.string.PRIVACY_POLICY) + "</a>"));
		privacyLink.setMovementMethod(LinkMovementMethod.getInstance());
		previewButton = ViewFactory.newButtonFromResource(R.string.PREVIEW,
				context);
		sendButton = ViewFactory.newButtonFromResource(R.string.SEND, context);
	}

	public EditText getMessageInput() {
		return messageInput;
	}

	public Button getPreviewButton() {
		return previewButton;
	}

	public Button getSendButton() {
		return sendButton;
	}

}
