/*
 * Supplies subscription labels for the "article" category from a fixed map of section keys to
 * display titles. getItemLabels returns an array as long as types, with the titles of known keys
 * in input order at its front. A null input gives an empty array.
 */
package app.articles;

import app.subscription.SubscriptionsFragment;

public class ArticleSectionTitles extends SubscriptionsFragment {

  public static final LabelMap sectionTitles;

  static {
    LabelMap m = new LabelMap();
    m.put("article-top", "Notizie principali");
    m.put("article-highlights", "Highlights partite");
    sectionTitles = m;
  }

  @Override
  public CharSequence[] getItemLabels(String[] types) {
    if(types == null) {
      return new CharSequence[0];
    }
    CharSequence[] results = new CharSequence[types.length];
    int i = 0;
    for(String type : types) {
      if(sectionTitles.containsKey(type)) {
        results[i++] = (CharSequence) sectionTitles.get(type);
      }
    }
    return results;
  }
  @Override
  public String getCategoryType() {
    return "article";
  }
}
