/*
 * Wraps a URL string, with equality and hash taken from the string alone; the constructor does not
 * check for null, but equals and hashCode dereference url.
 */
package unnamed;

import androidx.compose.ui.text.AnnotatedString;

public final class UrlAnnotation implements AnnotatedString.Annotation {
    public final String url;

    public UrlAnnotation(final String url) {
        this.url = url;
    }

    public final boolean equals(final Object o) {
        return this == o || (o instanceof UrlAnnotation && this.url.equals(((UrlAnnotation) o).url));
    }

    @Override
    public final int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public final String toString() {
        // The result has the form UrlAnnotation(url=...), built from three parts.
        return "UrlAnnotation(url=" + this.url + ")";
    }
}
