package app.articles;

import app.subscription.NotificationCategory;

import java.util.Arrays;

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
    // "article-top-x,foo-bar" gives 1. An entry without a dash is its own key.
    String[] values = types.split(",");
    for(String v : values) {
      String[] parts = v.split("-");
      String key = parts.length > 1 ? parts[0]+"-"+parts[1] : v;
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
    String[] result = new String[types.length];

    int i = 0;
    for(String v : types) {
      String[] parts = v.split("-");
      String key = parts.length > 1 ? parts[0]+"-"+parts[1] : v;
      if(sectionIds.containsKey(key)) {
        result[i++] = key;
      }
    }
    // Only the known keys, so no null slot reaches the labels and the flags.
    return Arrays.copyOf(result, i);
  }
}
