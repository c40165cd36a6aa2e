package unnamed;

import android.view.MenuItem;

class WhiteListMenuClick implements MenuItem.OnMenuItemClickListener
{
    final WhiteListContextMenu owner;
    final boolean contains;
    final String whiteList;
    final String wifiSSID;

    WhiteListMenuClick(WhiteListContextMenu owner, boolean contains, String whiteList, String wifiSSID)
    {
        this.owner = owner;
        this.contains = contains;
        this.whiteList = whiteList;
        this.wifiSSID = wifiSSID;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        if (contains) // remove item
        {
            // Removes the first whole-entry match and the one character before it (the separating space). At
            // index 0 nothing in front is removed. Example: "a home b" minus "home" gives "a b".
            int index = StringUtils.indexOfEntry(whiteList, wifiSSID);
            String tail = whiteList.substring(index + wifiSSID.length(), whiteList.length());
            if (index > 0)
                index--;
            String newList = whiteList.substring(0, index) + tail;
            owner.options.preferences.whiteWifiList.getEditText().setText(newList);
        }
        else
        {
            // Appends with a leading space, so adding to an empty list gives " ssid".
            owner.options.preferences.whiteWifiList.getEditText().setText(whiteList + " " + wifiSSID);
        }
        return true;
    }
}
