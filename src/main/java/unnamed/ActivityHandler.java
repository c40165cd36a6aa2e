/*
 * Passes messages posted to this Handler on to the FragmentActivity it holds. Codes 1 and 2 call
 * into that activity, and any other code goes to the default Handler behaviour.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

public class ActivityHandler extends Handler
{
    final FragmentActivity activity;

    public ActivityHandler( FragmentActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage( final Message msg )
    {
        switch( msg.what )
        {
            case 1:
            {
                // Acts only while activity.i is true; otherwise the message is ignored.
                if( activity.i )
                    activity.a( false );
                break;
            }
            case 2:
            {
                // onResumeFragments runs first, then activity.e.i().
                activity.onResumeFragments();
                activity.e.i();
                break;
            }
            default:
            {
                super.handleMessage( msg );
            }
        }
    }
}
