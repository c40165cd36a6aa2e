package unnamed;

import android.view.MenuItem;

class BlackListMenuClick implements MenuItem.OnMenuItemClickListener
{
    final BlackListContextMenu owner;
    final boolean contains;
    final String blackList;
    final String wifiSSID;

    BlackListMenuClick(BlackListContextMenu owner, boolean contains, String blackList, String wifiSSID)
    {
        this.owner = owner;
        this.contains = contains;
        this.blackList = blackList;
        this.wifiSSID = wifiSSID;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        if (contains) // remove item
        {
            // Removes the first whole-entry match and the one character before it (the separating space). At
            // index 0 nothing in front is removed. Example: "x work y" minus "work" gives "x y".
            int index = StringUtils.indexOfEntry(blackList, wifiSSID);
            String tail = blackList.substring(index + wifiSSID.length(), blackList.length());
            if (index > 0)
            {
                index--;
            }
            String newList = blackList.substring(0, index) + tail;
            owner.options.preferences.blackWifiList.getEditText().setText(newList);
        }
        else
        {
            // Appends with a leading space, so adding to an empty list gives " ssid".
            owner.options.preferences.blackWifiList.getEditText().setText(blackList + " " + wifiSSID);
        }
        return true;
    }
}
