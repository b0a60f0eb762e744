package eu.velrerio.apl.upgrade.ui;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.ConnectionSpecBuilderForms;
import okhttp3.internal.Util$$ExternalSyntheticLambda1;

import org.maplibre.android.attribution.Attribution;
import org.maplibre.android.attribution.AttributionBridge;

public final class SubscriptionServerLine {
    public Serializable text;
    public boolean isError;
    public boolean fixesPayment;

    public SubscriptionServerLine(String text, boolean isError, boolean fixesPayment) {
        // Calling getClass() throws NullPointerException on null text, so a null is rejected
        // before any field is assigned.
        text.getClass();
        this.text = text;
        this.isError = isError;
        this.fixesPayment = fixesPayment;
    }

    public SubscriptionServerLine(Context context) {
        this.isError = true;
        this.fixesPayment = true;
        new WeakReference<>(context);
    }

    public ConnectionSpecBuilderForms build() {
        String[] parts = (String[]) this.text;
        // Null text is passed to the helper with a message about missing attribution data; if that
        // call returns, build returns null.
        if (parts == null) {
            Util$$ExternalSyntheticLambda1.m$2("Using builder without providing attribution data");
            return null;
        }

        StringBuilder joined = new StringBuilder();
        // Empty parts are skipped and the others are concatenated with no separator, so {"a", "",
        // "b"} gives "ab".
        for (String part : parts) {
            if (!part.isEmpty()) {
                joined.append(part);
            }
        }

        ConnectionSpecBuilderForms result = new ConnectionSpecBuilderForms(0);
        result.cipherSuites = new LinkedHashSet<>();
        result.tlsVersions = joined.toString();
        result.tls = this.isError;
        result.supportsTlsExtensions = this.fixesPayment;

        SpannableStringBuilder html = (SpannableStringBuilder) Html.fromHtml((String) result.tlsVersions, 0);
        for (URLSpan span : html.getSpans(0, html.length(), URLSpan.class)) {
            String url = span.getURL();
            // When tls, copied from isError, is true, every link is kept. Otherwise links whose
            // URL is in IMPROVE_MAP_URLS are dropped.
            if (result.tls || !AttributionBridge.IMPROVE_MAP_URLS.contains(url)) {
                int spanStart = html.getSpanStart(span);
                int spanEnd = html.getSpanEnd(span);
                char[] chars = new char[spanEnd - spanStart];
                html.getChars(spanStart, spanEnd, chars, 0);
                String title = String.valueOf(chars);
                // Strip the leading copyright sign unless it should be kept
                if (!result.supportsTlsExtensions && title.startsWith("\u00a9 ")) {
                    // Removing two characters drops the sign and its following space, so "© Foo"
                    // becomes "Foo".
                    title = title.substring(2, title.length());
                }
                Set attributions = (LinkedHashSet) result.cipherSuites;
                Attribution attribution = AttributionBridge.attribution(title, url);
                // The set is a LinkedHashSet, so an Attribution equal to one already added is
                // ignored, and the order of first insertion is kept.
                attributions.add(attribution);
            }
        }
        return result;
    }
}
