package app.articles;

import app.subscription.NotificationCategory;

/**
 * Maps subscription type keys to their numeric flags.
 */
public final class ArticleSectionList extends NotificationCategory {

  public static final LabelMap sectionIds;

  static {
    LabelMap m = new LabelMap();
    m.put("article-top", Integer.valueOf(1));
    m.put("article-highlights", Integer.valueOf(2));
    sectionIds = m;
  }

  @Override
  public int getTypeCount() {
    int result = 0;
    // Counts the comma-separated entries whose first two dash parts form a known key, e.g.
    // "article-top-x,foo-bar" gives 1. Every entry needs a dash, or parts[1] throws.
    String[] values = types.split(",");
    for(String v : values) {
      String[] parts = v.split("-");
      String key = parts[0]+"-"+parts[1];
      if(sectionIds.containsKey(key)) {
        ++result;
      }
    }
    return result;
  }

  @Override
  public int getTypeFlag(String itemType) {
    return sectionIds.containsKey(itemType) ?
        (Integer) sectionIds.get(itemType) : 0;
  }

  @Override
  public NotificationCategory copy() {
    return new ArticleSectionList();
  }

  @Override
  public String[] getTypeNames() {
    String[] types = this.types.split(",");
    // Sized to all entries, so unmatched ones leave trailing nulls.
    String[] result = new String[types.length];

    int i = 0;
    for(String v : types) {
      String[] parts = v.split("-");
      String key = parts[0]+"-"+parts[1];
      if(sectionIds.containsKey(key)) {
        result[i++] = key;
      }
    }
    return result;
  }
}
