/*
 * Supplies an Android LinearGradient for a rectangle and reuses the one built last for the same
 * colors and bounds. getShader builds a string key from this provider's toString and the four
 * bounds, then looks it up in a one-entry HashMap. On a miss it builds a new vertical gradient and
 * puts it in the emptied map. equals and hashCode use the contents of the color array rather than
 * its identity.
 */
package com.patrykandpatrick.vico.core.common.shader;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.materialkolor.dynamiccolor.ColorSpec2025$$ExternalSyntheticLambda8;
import com.patrykandpatrick.vico.core.cartesian.CartesianDrawingContextKt$CartesianDrawingContext$1;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public final class LinearGradientShaderProvider {
    /**
     * Stored as passed in, with no copy; equals, hashCode, toString and every new gradient read
     * it.
     */
    public final int[] colors;
    /**
     * Holds at most one key-to-shader entry, because getShader clears the map before each insert.
     */
    public final HashMap cache;

    public LinearGradientShaderProvider(int[] colors) {
        this.colors = colors;
        this.cache = new HashMap<>(1);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LinearGradientShaderProvider)) {
            return false;
        }
        LinearGradientShaderProvider that = (LinearGradientShaderProvider) other;
        // Equality depends only on the color values and their order; comparing the two nulls
        // always gives true.
        return Arrays.equals(this.colors, that.colors) && Arrays.equals((float[]) null, (float[]) null);
    }

    public final Shader getShader(CartesianDrawingContextKt$CartesianDrawingContext$1 context, float left, float top, float right, float bottom) {
        // The key joins the toString text, which lists the colors, with all four bounds; left 0,
        // top 10, right 200, bottom 90 gives a key ending in "0.0,10.0,200.0,90.0", and any change
        // in the bounds misses the cache.
        String key = "" + this + left + "," + top + "," + right + "," + bottom;
        HashMap cache = this.cache;
        Shader shader = (Shader) cache.get(key);
        if (shader == null) {
            // Only the most recent shader is kept.
            shader = new LinearGradient(left, top, left, bottom, this.colors, null, Shader.TileMode.CLAMP);
            cache.clear();
            cache.put(key, shader);
        }
        return shader;
    }

    @Override
    public final int hashCode() {
        // Hashes the contents of the colors, matching equals, so equal providers get equal hashes.
        return Objects.hash(Arrays.hashCode(this.colors), null);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LinearGradientShader(colors=");
        ColorSpec2025$$ExternalSyntheticLambda8 transform = new ColorSpec2025$$ExternalSyntheticLambda8(27);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("[");
        int count = 0;
        for (int color : this.colors) {
            if (++count > 1) {
                sb2.append(", ");
            }
            sb2.append((CharSequence) transform.invoke(Integer.valueOf(color)));
        }
        sb2.append("]");
        // Everything after the colors is fixed text, so only the colors and the bounds vary
        // between cache keys.
        return sb.append(sb2.toString()).append(", positions=").append((Object) null).append(", isHorizontal=false").append(")").toString();
    }
}
