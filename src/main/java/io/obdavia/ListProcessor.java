/*
 * A single-method callback that works on Lottie content through a list iterator.
 */
package io.obdavia;

import com.airbnb.lottie.animation.content.Content;

import java.util.ListIterator;

public interface ListProcessor
{
  void process(ListIterator<Content> iterator);
}
