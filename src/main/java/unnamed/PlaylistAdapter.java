/*
 * Adapts a playlist model to a list view: populate copies the model's tracks into the inherited
 * items list, and getView binds each item to a PlaylistItemView. It marks the view whose item is
 * the current one. When the model is missing or empty, the adapter reports a single row and shows
 * a shared layout holding an empty-list message, with a logo above it when Options.darFmMode is
 * set. setCurrentIndex records which track is current, and findPosition maps a list position back
 * to the model when the two lists differ in length.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.playback.idl.PlaylistItem;
import com.bridenex.playback.idl.PlaylistModel;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PlaylistAdapter extends FilterableListAdapter
{
	protected PlaylistModel model;
	int currentIndex;
	protected PlaylistItem currentItem;
	protected LinearLayout rootLayout;
	private ImageView logoView;
	private TextView emptyText;

	//------------------------------------------------------------------------------

	public PlaylistAdapter(PlaylistModel model, Context context, ListView listView)
	{
		super(context, listView);
		// setModel already populates; the constructor populates again after building the
		// empty-state layout.
		setModel(model, context);

		rootLayout = ViewFactory.newLinearLayout(context);
		rootLayout.setOrientation(android.widget.LinearLayout.VERTICAL);

		// The logo is added before the message, so it sits above the text in the vertical layout.
		if (Options.darFmMode)
		{
			logoView = ViewFactory.newImageViewWithResource(context, R.drawable.darlogo);
			
			rootLayout.addView(logoView);
			rootLayout.setFocusable(false);
			emptyText = ViewFactory.newTextViewFromResource(context, R.string.NO_TRACKS_DARFM_MODE);
		}
		else
		{
			emptyText = ViewFactory.newTextViewFromResource(context, R.string.PLAYLIST_IS_EMPTY);
		}
		emptyText.setPadding(10, 10, 10, 10);
		
		rootLayout.addView(emptyText);
		populate();
	}

	//------------------------------------------------------------------------------

	public void setModel(PlaylistModel model, Context context)
	{
		this.model = model;
		this.currentIndex = -1;
		this.context = context;
		populate();
	}

	//-------------------------------------------------------------------------

	@Override
	public int getCount()
	{
		// Returns one row when there is no model or it is empty, so the list still shows the
		// empty-state layout; otherwise the count follows items, not the model.
		return model == null || model.size() < 1 ? 1 : items.size();
	}

	//------------------------------------------------------------------------------

	@Override
	public Object getItem(int i)
	{
		// Without a model, any position yields the NO_ITEMS string; out-of-range positions yield
		// null.
		return model == null ? context.getString(R.string.NO_ITEMS)
				: i < 0 || i >= items.size() ? null : items.get(i);
	}

	//------------------------------------------------------------------------------

	public Object getItemById(long id)
	{
		return model == null ? context.getString(R.string.NO_ITEMS)
				: model.getTrackById(id);
	}


	//-------------------------------------------------------------------------

	@Override
	public long getItemId(int i)
	{
		// Ids are list positions; getItemById instead expects a model track id.
		return i;
	}

	//-------------------------------------------------------------------------

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		View viewToReturn = null;

		// Every position gets the same rootLayout while the model is empty, matching the single
		// row reported by getCount.
		if ((this.model == null) || (this.model.size() == 0))
		{
			viewToReturn = rootLayout;
		}
		else
		{
			PlaylistItemView playlistItemView = null;

			// A recycled PlaylistItemView is rebound to the item at i instead of building a new
			// one; recycled views of other types are not reused.
			if ((view instanceof PlaylistItemView) && (i >= 0) && (i < items.size()))
			{
				playlistItemView = (PlaylistItemView) view;
				playlistItemView.bind((PlaylistItem) items.get(i), i);
				viewToReturn = playlistItemView;
			}

			if ((viewToReturn == null) && (i >= 0) && (i < items.size()))
			{
				playlistItemView = new PlaylistItemView(context, (PlaylistItem) items.get(i), i);
				viewToReturn = playlistItemView;
			}

			if ((i >= 0) && (i < items.size()))
			{
				// Compares by identity with the object set in setCurrentIndex, so an equal but
				// distinct item is not marked current.
				if (items.get(i) == currentItem)
				{
					playlistItemView.setCurrent(true);
				}
			}

			// viewToReturn is null only when i falls outside items, and then nothing is refreshed.
			if (viewToReturn != null)
			{
				playlistItemView.refresh();
			}
		}

		return viewToReturn;
	}

	//-------------------------------------------------------------------------

	@Override
	public void populate()
	{
		// Without a model, items keeps its previous contents.
		if (model != null)
		{
			items = new LinkedList();

			Iterator iterator = model.getTracks().iterator();
			while (iterator.hasNext())
			{
				items.add((PlaylistItem) iterator.next());
			}
		}
	}

	//------------------------------------------------------------------------------

	public PlaylistModel getModel()
	{
		return model;
	}

	//------------------------------------------------------------------------------

	public int setCurrentIndex(int i)
	{
		// -1 clears the index but leaves currentItem unchanged; i is expected to be -1 or
		// non-negative.
		if (i == -1)
		{
			this.currentIndex = -1;
		}
		else
		{
			this.currentIndex = i;
			// Past the end, currentItem clamps to the last track, but the returned index stays as
			// given: with 5 tracks, i 7 marks the track at 4 and returns 7. With no tracks, both
			// are reset and -1 is returned.
			if (i < model.getTracks().size())
			{
				currentItem = (PlaylistItem) model.getTracks().get(i);
			}
			else
			{
				if (model.getTracks().size() == 0)
				{
					currentItem = null;
					this.currentIndex = -1;
				}
				else
				{
					currentItem = (PlaylistItem) model.getTracks().get(model.getTracks().size() - 1);
				}
			}
		}
		return this.currentIndex;
	}

	//-------------------------------------------------------------------------

	public int findPosition(int i)
	{
		// Out-of-range positions map to 0.
		if ((i < 0) || (i >= items.size()))
		{
			i = 0;
		}
		else
		{
			List modelTracks = model.getTracks();
			// Equal lengths are taken to mean the same order, so i is returned unchanged;
			// otherwise the item at i is looked up by identity in the model.
			if (modelTracks.size() != items.size())
			{
				boolean found = false;
				Iterator iterator = modelTracks.iterator();
				while (iterator.hasNext())
				{
					PlaylistItem item = (PlaylistItem) iterator.next();
					if (item == items.get(i))
					{
						// Uses the item's own stored position rather than its index in the model's
						// list.
						i = item.getPosition();
						found = true;
						break;
					}
				}

				// not present in the model's track list: fall back to its index
				if (!found)
				{
					// indexOf compares with equals and gives -1 when the item is absent.
					i = model.getTracks().indexOf(items.get(i));
				}
			}
		}
		return i;
	}

	//-------------------------------------------------------------------------

	public TextView getEmptyText()
	{
		// Exposed so callers can change the empty-list message or its look.
		return emptyText;
	}

	//-------------------------------------------------------------------------
}
