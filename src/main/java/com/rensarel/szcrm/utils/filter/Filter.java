package com.rensarel.szcrm.utils.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * Base for item filters; subclasses name the MIME types they apply to and return an IncapableCause
 * to reject an item.
 */
public abstract class Filter {
  /**
   * Multiplier for size limits, so 5 * K * K is 5 MiB.
   */
  public static final int K = 1024;
  public static final int MAX = Integer.MAX_VALUE;
  public static final int MIN = 0;

  /**
   * The MIME types this filter applies to; an empty set makes needFiltering always false.
   */
  protected abstract Set<MimeType> constraintTypes();

  /**
   * against what conditions to filter items
   *
   * @param context context
   * @param item    to be filtered item
   * @return constraint
   */
  public abstract IncapableCause filter(Context context, Item item);

  /**
   * whether to skip this item
   *
   * @param context context
   * @param item    to be filtered item
   * @return skip
   */
  protected boolean needFiltering(Context context, Item item) {
    // True as soon as the item's content type matches any constraint type, so order in the set
    // does not change the result.
    for (MimeType type : constraintTypes()) {
      if (type.checkType(context.getContentResolver(), item.getContentUri())) {
        return true;
      }
    }
    return false;
  }
}
