/*
 * Builds a vertical list row in code that shows either a feed or an article. The row has a bold
 * title, a horizontal details line with status on the left and lifetime on the right, a one-line
 * scrolling description, and an indeterminate spinner. The constructor creates the views first and
 * then arranges them, because the layout step reads layout params that exist only after the views
 * are added. The update methods fill the texts and swap the details and description for the
 * spinner whenever the loading flag changes, keeping the last flag in a field.
 */
package com.bridenex.gui.rss;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.rss.Article;
import com.bridenex.rss.Feed;

import unnamed.StringUtils;

// List row for a subscription feed or article

public class SubscriptionListItem extends LinearLayout
{
	   TextView titleView;
	   TextView descriptionView;
	   ProgressBar progressBar;
	   TextView statusView;
	   TextView lifetimeView;
	   LinearLayout detailsLayout;
	   /**
	    * Holds the last loading flag passed to updateView. It starts false, which matches the
	    * initial layout with the spinner hidden, so the visibility swap runs only when the flag
	    * changes.
	    */
	   boolean loading;
	   /**
	    * Holds the list index given to the last update call.
	    */
	   int state;
		
	   public SubscriptionListItem(Context context, boolean loading)
	   {
	      super(context);

	      // The views must exist before buildLayout adds and configures them.
	      setupComponents();
	      buildLayout();
	   }
	   public SubscriptionListItem(Context context)
	   {
		   this(context, false);
	   }
	   private void buildLayout()
	   {
	      
	      // Set up the root container
	      setOrientation(LinearLayout.VERTICAL);
	      detailsLayout.setOrientation(LinearLayout.HORIZONTAL);
	      
	      detailsLayout.addView(statusView);
	      detailsLayout.addView(lifetimeView);
	      
	      // addView gave statusView default LinearLayout params, so this cast depends on the two
	      // addView calls above. Weight 1 with fill width lets the status take whatever space the
	      // lifetime text leaves free.
	      LinearLayout.LayoutParams extraLayout = (LinearLayout.LayoutParams) statusView.getLayoutParams();
	      extraLayout.width = LayoutParams.FILL_PARENT;
	      extraLayout.gravity = Gravity.LEFT;
	      extraLayout.weight = 1;
	      statusView.setLayoutParams(extraLayout);
	      statusView.setSingleLine(true);
	      
	      // The params object is changed in place, so the view keeps this same object.
	      extraLayout = (LinearLayout.LayoutParams) lifetimeView.getLayoutParams();
	      extraLayout.gravity = Gravity.RIGHT;
	      
	      // One params object with 3px side margins is shared by the title, details and
	      // description views.
	      LinearLayout.LayoutParams layout_ll = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);				
	      layout_ll.setMargins(3, 0, 3, 0);
	      titleView.setLayoutParams(layout_ll);
	      addView(titleView);
	      detailsLayout.setLayoutParams(layout_ll);
	      addView(detailsLayout);

	      // Now the descriptionView
	      descriptionView.setLayoutParams(layout_ll);
	      addView(descriptionView);

	      addView(progressBar);
	      
	      // The spinner's params also exist only after addView, and they are edited in place.
	      LinearLayout.LayoutParams progressLayout = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
	      // Center the spinner
	      progressLayout.width = LayoutParams.WRAP_CONTENT;
	      progressLayout.height = LayoutParams.WRAP_CONTENT;
	      progressLayout.setMargins(3, 0, 3, 0);
	      progressLayout.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
	   }

	   private void setupComponents()
	   {
	      titleView = new TextView(getContext());
	      titleView.setTextAppearance(getContext(), R.style.VegaPreferenceTextMediumStyle);
	      titleView.setTypeface(Typeface.DEFAULT_BOLD);

	      descriptionView = new TextView(getContext());
	      descriptionView.setTextAppearance(getContext(), R.style.VegaTextViewStyle);
	      // Shrinks the style's size to 80%, so a 20px size becomes 16px. The size is read after
	      // setTextAppearance so the scaling applies to the style's value.
	      descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionView.getTextSize() * 0.8f);
	      descriptionView.setSingleLine(true);
	      // Long descriptions stay on one line and scroll as a marquee, with a 100px fading edge.
	      descriptionView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	      descriptionView.setFadingEdgeLength(100);
	      descriptionView.setHorizontalFadingEdgeEnabled(true);

	      detailsLayout = new LinearLayout(getContext());
	      
	      statusView = new TextView(getContext());
	      statusView.setTextAppearance(getContext(), R.style.VegaTextViewStyle);
	      statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, statusView.getTextSize() * 0.8f);
	      statusView.setSingleLine(true);

	      lifetimeView = new TextView(getContext());
	      lifetimeView.setTextAppearance(getContext(), R.style.VegaTextViewStyle);
	      lifetimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, lifetimeView.getTextSize() * 0.8f);
	      lifetimeView.setSingleLine(true);

	      progressBar = new ProgressBar(getContext());
	      progressBar.setIndeterminate(true);
	      // The spinner stays hidden until an update call passes isLoading true.
	      progressBar.setVisibility(View.GONE);
	   }

	   public void updateFeedView(Feed fd, int currentIndex)
	   {
		   String last_update_text = getContext().getString(R.string.LAST_UPDATE);
		   // A feed whose last update is 0 has never been refreshed and is shown in loading mode,
		   // with details and description hidden behind the spinner. Lifetime and description are
		   // passed as null.
		   updateView(fd.getTitle(), last_update_text + ": " + StringUtils.formatDate(fd.getLastUpdate()), null, null, 
				   fd.getLastUpdate() == 0 /* if not updated yet*/, currentIndex);
		   titleView.setTextColor(Color.WHITE);
	   }

	   public void updateArticleView(Article item, int currentIndex)
	   {
		   // The article state indexes Article.states, which holds string resource ids. The same
		   // state is passed on to color the status text.
		   updateView(item.getTitle(), 
				 Article.states[item.getState()] == R.string.PODCAST_STATE_ERROR ? 
					getContext().getString(Article.states[item.getState()])
				   : getContext().getString(Article.states[item.getState()]), 
				 item.getLifetime(getContext()), 
				 item.getDescription(getContext()), 
				 false, currentIndex, item.getState());
	   }
	   private void updateView(String title, String status, String lifetime, String description, boolean isLoading, int currentIndex, int _state)
	   {
		   updateView(title, status, lifetime, description, isLoading, currentIndex);
		   int color = Color.GRAY;
		   // Status color by article state: 1 is light gray, 2 green, 4 white, 5 red, and any
		   // other value gray.
		   switch (_state)
		   {
		   	case 1:
		   		color = Color.LTGRAY;
		   		break;
		   	case 2:
		   		color = Color.GREEN;
		   		break;
		   	case 4:
		   		color = Color.WHITE;
		   		break;
		   	case 5:
		   		color = Color.RED;
		   		break;
		   	default:
		   		break;
		   }
		   statusView.setTextColor(color);
	   }
	   private void updateView(String title, String status, String lifetime, String description, boolean isLoading, int currentIndex)
	   {
	      // The state field receives the list index.
	      state = currentIndex;
	      titleView.setText(title);
	      // Hide the description if it is not set
	      if (!isLoading)
	      {
	          // Visibility is swapped only on a change from loading to not loading, so repeated
	          // updates in the same mode leave it alone.
	          if (loading != isLoading)
	          {
	        	  detailsLayout.setVisibility(View.VISIBLE);
	        	  descriptionView.setVisibility(View.VISIBLE);
	        	  progressBar.setVisibility(View.GONE);
	          }
	          statusView.setText(status);
	          statusView.setVisibility(StringUtils.isEmpty(status) ? View.GONE: View.VISIBLE);
	          lifetimeView.setText(lifetime);
	          lifetimeView.setVisibility(StringUtils.isEmpty(lifetime) ? View.GONE: View.VISIBLE);
	          if (description == null)
	        	  descriptionView.setText(R.string.NO_DESCRIPTION);
	          else
		          descriptionView.setText(description.replaceAll("\\<.*?>","").replace("\n", " ").trim());
	          // Visibility follows the raw description argument, not the text set above.
	          descriptionView.setVisibility(StringUtils.isEmpty(description) ? View.GONE: View.VISIBLE);
	      }
	      else
	      {
	          // While loading, only the title is updated, and the status, lifetime and description
	          // keep their previous texts.
	          if (loading != isLoading)
	          {
	        	  detailsLayout.setVisibility(View.GONE);
	        	  descriptionView.setVisibility(View.GONE);
	        	  progressBar.setVisibility(View.VISIBLE);
	          }
	      }
	      loading = isLoading;
	   }
}
