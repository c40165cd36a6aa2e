package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridenex.rss.Article;

/**
 * Reads and creates instances of the {@link Article} class from
 * {@link Parcel}.
 */
public final class ArticleCreator implements Parcelable.Creator {

	/**
	 * The untyped creator methods forward to the typed helpers below.
	 */
	@Override
    public Object createFromParcel(Parcel parcel) {
        return readArticle(parcel);
    }

	@Override
    public Object[] newArray(int i) {
        return newArticleArray(i);
    }

    /**
     * 
     * Read the object from a Parcel.
     * 
     * @param parcel
     * @return the Article of the parcel
     */
    public Article readArticle(Parcel parcel) {
        // Field order is defined by the Article parcel constructor and must match how the article
        // was written.
        return new Article(parcel);
    }

    /**
     * 
     * Creates an array of Article elements.
     * 
     * @param size
     * @return an array of elements
     */
    public Article[] newArticleArray(int size) {
        return new Article[size];
    }
}
