/*
 * Checks that RegisterActivity builds its screen from the app's resources: the prompt is the first
 * child of the key field's parent, and the Verify button's label comes from resources. Verify is
 * enabled only at the full key length: an 18-character key keeps it off and 19 characters turn it
 * on.
 */
package com.bridenex.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.bridenex.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** The key screen: layout regdialog and its strings from src/main/res; Verify waits for a full-length key. */
    @Test
    public void keyScreenFromResources() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText key = screen.findViewById(R.id.lkey);
        TextView verify = screen.findViewById(R.id.val);
        assertEquals("If have key enter", ((TextView) ((ViewGroup) key.getParent()).getChildAt(0)).getText().toString());
        assertEquals("Verify licence", verify.getText().toString());
        key.setText("ABCD-EFGH-IJKL-MNO");
        assertFalse(verify.isEnabled());
        key.setText("ABCD-EFGH-IJKL-MNOP");
        assertTrue(verify.isEnabled());
    }
}
