package unnamed;

import android.view.ContextMenu;
import android.view.View;

import com.bridenex.R;
import com.bridenex.rss.options.DARfmOptionsController;

/**
 * initiate context menu for black list
 */
public class BlackListContextMenu implements View.OnCreateContextMenuListener
{
    final DARfmOptionsController options;

    public BlackListContextMenu(DARfmOptionsController options)
    {
        this.options = options;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // No SSID means no menu item, so the menu stays empty when the device is not on Wi-Fi.
        String wifiSSID = IoUtils.getWifiSsid(options);
        if (wifiSSID == null)
            return;
        String blackList = options.preferences.blackWifiList.getEditText().getText().toString();
        // Membership is a whole-entry test, so an SSID that appears only inside a longer listed
        // name does not count as present.
        boolean contains = !StringUtils.isEmpty((CharSequence) blackList) && StringUtils.indexOfEntry(blackList, wifiSSID) != -1;
        String item = (contains ? options.getString(R.string.REMOVE_CURRENT) : options.getString(R.string.ADD_CURRENT)) + " :" + wifiSSID;
        menu.add(0, 0, 0, item);
        // The listener captures the list text as it is now; an edit made after the menu opens is
        // overwritten on click.
        menu.getItem(menu.size() - 1).setOnMenuItemClickListener(new BlackListMenuClick(this, contains, blackList, wifiSSID));
    }
}
