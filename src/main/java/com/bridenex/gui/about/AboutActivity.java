package com.bridenex.gui.about;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.licensing.RegisterActivity;

import java.util.regex.Pattern;

import unnamed.AboutClickListener;
import unnamed.AnalyticsTracker;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.BuildInfo;
import unnamed.ExceptionReporter;
import unnamed.MarketRatingHelper;
import unnamed.PlayerSkinView;
import unnamed.ViewFactory;

public class AboutActivity extends AstroPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.ABOUT);

        // Both strings stay empty when no store is available, so the HTML below simply omits the
        // registered-to line and the rating link.
        String registeredTo = "";
        String rateThisLinkHtml = "";
        if (AppConstants.STORE_MODE.isMarketAvailable()) {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            // Scans the Google accounts on the device and keeps the first name matching the email
            // pattern, or "Unknown" if none does.
            Account[] accounts = AccountManager.get(getApplicationContext()).getAccountsByType("com.google");
            String possibleEmail = "Unknown";
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    possibleEmail = account.name;
                    break;
                }
            }

            registeredTo = getString(R.string.REGISTERED_TO) + " <br>" + possibleEmail + "<br />";
            // The package name is appended to the store's details link to form the rating URL.
            rateThisLinkHtml = "<br /><a href=\"" + AppConstants.STORE_MODE.getDetailsLink() + "com.bridenex\">"
            + getString(R.string.SET_RATING) + "</a><br /><br />";
        }

        String hereString = getString(R.string.IF_HAVE_KEY_ENTER);
        Spannable hereWord = new SpannableString(hereString);
        // The last four characters of the prompt are coloured and underlined so they look like a
        // link. For a 20-character string the span covers indices 16 to 20; a string shorter than
        // four characters would give a negative start and setSpan would throw.
        hereWord.setSpan(new ForegroundColorSpan(Color.rgb(92, 92, 255)), hereString.length() - 4, hereString.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hereWord.setSpan(new UnderlineSpan(), hereString.length() - 4, hereString.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView keyLink = ViewFactory.newTextView(this);
        // Taps on the prompt are handled by an AboutClickListener given this activity.
        keyLink.setOnClickListener(new AboutClickListener(this));
        keyLink.setText(hereWord);

        // The device check adds a build suffix after the version; on other devices it adds
        // nothing.
        String teXetBuild = AppConstants.isTm7010Device() ? " teXet build" : "";

        TextView generalInfo = ViewFactory.newTextView(this);
        String title = "<br /><b><font size=-1 color=#F4A500>" + AppUtils.getAppName(this) + " v"
        + AppUtils.getVersionName(this) + "</font></b>" + teXetBuild + "<br />" +
        "&copy; Copyright 2009 - 2013 <a href=\"http://media-app.example/\">Example Studio</a>. All rights " +
        "reserved." +
        " <br />" + "<br />" + registeredTo;

        // SPANNABLE buffer type lets getText be cast to Spannable further down.
        generalInfo.setText(Html.fromHtml(title), TextView.BufferType.SPANNABLE);
        TextView moreInfo = ViewFactory.newTextView(this);
        // The credits and system info come from the helper methods and are embedded into this
        // HTML; the credits part is empty unless a skin supplies it.
        String links = rateThisLinkHtml + "<b>" + getString(R.string.FORUM) + ":</b> <br />" +
        "<a href=\"" + "http://www.media-app.example/forum" + "\">" + "http://www.media-app.example/forum</a> <br /><br />" +
        "<b>" + getString(R.string.WIKI) + ":</b> <br />" +
        "<a href=\"" + "http://www.media-app.example/wiki " + "\">" + "http://www.media-app.example/wiki </a> <br /><br />" +
        "<b>" + getString(R.string.SUPPORT_FEEDBACK) + ":</b> <br />" +
        getString(R.string.SEND_US_COMMENTS) + " <br /> <a href=\"http://www.media-app.example/Support.shtml\">" +
        getString(
            R.string.SUPPORT_FORM) + "</a>" + "<br />"
        + buildScreenDesignCredits() + "<br />" +
        "<b>" + getString(R.string.TRANSLATORS) + " </b> <br />" +
        "Simplified Chinese:  zh_helper <br />" +
        "Belorussian:  be_helper <br />" +
        "Japanese:  ja_helper <br />" +
        "French:  fr_helper <br />" +
        "Ukrainian:  uk_helper <br />" +
        "Polish:  pl_helper <br />" +
        "Dutch:  nl_helper <br />" +
        "German:  de_helper <br />" +
        "Italian:  it_helper <br />" +
        "Hungarian:  hu_helper <br />" +
        "Swedish:  sv_helper <br />" +
        "Spanish:  es_helper  <br />" +
        "Traditional Chinese:  tw_helper <br /><br />" +
        "<b>" + "License agreement: " + "</b> <br />" +
        "THIS SOFTWARE IS PROVIDED BY THE COPYRIGHT HOLDERS AND CONTRIBUTORS \"AS IS\" " +
        "AND ANY EXPRESS OR IMPLIED WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED " +
        "WARRANTIES OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED. " +
        "IN NO EVENT SHALL THE AUTHORS OR CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, " +
        "INCIDENTAL, SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING, BUT NOT LIMITED TO, " +
        "PROCUREMENT OF SUBSTITUTE GOODS OR SERVICES; LOSS OF USE, DATA, OR PROFITS; OR BUSINESS " +
        "INTERRUPTION) HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT " +
        "LIABILITY, OR TORT (INCLUDING NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE " +
        "OF THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGE." + " <br /><br />" +
        "<b>Third-party libraries:</b><br />" +
        "Astro Player uses the following open source libraries: <br />" +
        "* Mpglib from the <a href=\"http://mpg123.org/\">Mpg123 package</a>" +
        " Copyright (C) Alex Example. Mpglib is licensed under the <a href=\"http://www.gnu.org/licenses/old-licenses" +
        "/lgpl-2.1.html\">LGPL 2.1</a> Copy of the <a href=\"http://www.media-app.example/libraries/mpg123-ap-1.10.1" +
        ".tar\">Mpg123 source</a><br />" +
        "* <a href=\"http://flac.sourceforge.net\">Flac</a>" +
        " Copyright (C) 2000 - 2009 Sam Example. Flac is licensed under <a href=\"http://flac.cvs.sourceforge.net" +
        "/viewvc/flac/flac/COPYING.Xiph\">Xiph.org's BSD license</a><br />" +
        "* <a href=\"http://dev.vinux-project.org/sonic/\">Sonic lib</a>" +
        " Copyright (C) Kim Example. Sonic lib is licensed under the <a href=\"http://www.gnu.org/licenses/old-licenses/lgpl-2" +
        ".1.html\">LGPL 2.1</a>. Copy of the <a href=\"http://www.media-app" +
        ".example/libraries/sonic-ndk.tar.gz\">Sonic lib sources</a><br /><br />" +
        "* <a href=\"http://developer.kde.org/~wheeler/taglib.html\">TagLib</a> is licensed under the <a href=" +
        "\"http://www.gnu.org/licenses/lgpl.html\">GNU Lesser General Public License (LGPL)</a> and <a" +
        " href=\"http://www.mozilla.org/MPL/1.1/\">Mozilla Public License (MPL)</a>. Copy of the <a" +
        " href=\"http://media-app.example/libraries/taglib-1-7.tar\">TagLib sources</a><br /><br />" +
        buildSystemInfo();

        moreInfo.setText(Html.fromHtml(links), TextView.BufferType.SPANNABLE);
        // LinkMovementMethod makes the anchor tags produced by Html.fromHtml respond to taps.
        moreInfo.setMovementMethod(LinkMovementMethod.getInstance());

        generalInfo.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable info = (Spannable) generalInfo.getText();
        // Same store link as the rating anchor, handed to MarketRatingHelper.
        String linkToAppMaket = AppConstants.STORE_MODE.getDetailsLink() + "com.bridenex";
        new MarketRatingHelper(this, linkToAppMaket);
        String lastLine = generalInfo.getText().toString();
        int clickHerePos = lastLine.lastIndexOf(getString(R.string.CLICK_HERE));
        if (clickHerePos > -1) {
        }

        ScrollView sv = new ScrollView(this);

        // Order on screen: general info, then the key prompt, then the long links block, all
        // scrollable together.
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(generalInfo);
        ll.addView(keyLink);
        ll.addView(moreInfo);

        sv.addView(ll);
        setContentView(sv);
    }

    /**
     * Returns an HTML fragment with localized labels for the Android version, phone model and
     * product name taken from BuildInfo.
     */
    private String buildSystemInfo() {
        String androidVersion = BuildInfo.getAndroidVersion();
        String phoneModel = BuildInfo.getPhoneModel();
        return "<b>" + getString(R.string.SYSTEM_INFORMATION) + ":</b> <br />" +
        getString(R.string.ANDROID_VERSION) + ": " + androidVersion + "<br />" +
        getString(R.string.PHONE_MODEL) + ": " + phoneModel + "<br />" +
        getString(R.string.PRODUCT_NAME) + ": " + BuildInfo.getProductName() + "<br />";
    }

    /**
     * Returns an empty string unless a custom player view is visible and is a PlayerSkinView with
     * a non-empty now-playing path. The logo link is added only when its path is also non-empty.
     * Because result is assigned only at the very end, any exception along the way is reported and
     * leaves the result empty.
     */
    private String buildScreenDesignCredits() {
        boolean customViewVisible = MainActivity.isCustomViewVisible();
        String result = "";
        try {
            if (customViewVisible) {
                // MainActivity.instance is read statically; if it is null, the resulting exception
                // is caught below.
                View currentView = MainActivity.instance.getController().getPlayerView();
                if (currentView instanceof PlayerSkinView) {
                    PlayerSkinView skinView = (PlayerSkinView) currentView;
                    if (skinView != null) {
                        String nowPlayingPath = skinView.getNowPlayingPath();
                        String logoPath = skinView.getLogoPath();
                        if (nowPlayingPath != null && !"".equals(nowPlayingPath)) {
                            String creatorString = "<b>"
                            + getString(R.string.SCREEN_DESIGN) + ":</b> <br />"
                            + nowPlayingPath + "<br /> ";
                            String logoPathString = "";
                            if ((logoPath != null) && !"".equals(logoPath)) {
                                logoPathString = "<a href=\"" + logoPath + "\">   " + logoPath + "</a>";
                            }
                            result = "<br />" + creatorString + logoPathString;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        }
        return result;
    }

    public void openRegistration() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // NEW_TASK starts the registration screen in a separate task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop are paired across onStart and onStop so the tracker sees each visible
        // period of the screen.
        AnalyticsTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.getInstance(this).activityStop(this);
    }
}
