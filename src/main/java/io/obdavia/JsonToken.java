package io.obdavia;

/**
 * Kinds of tokens in a JSON stream.
 */
public enum JsonToken {

  /**
   * Json Begin Array
   */
  BEGIN_ARRAY,
  /**
   * Json End Array
   */
  END_ARRAY,
  /**
   * Json Begin Object
   */
  BEGIN_OBJECT,
  /**
   * Json End Object
   */
  END_OBJECT,
  /**
   * Json Name
   */
  NAME,
  /**
   * Json String
   */
  STRING,
  /**
   * Json Number
   */
  NUMBER,
  /**
   * Json Boolean
   */
  BOOLEAN,
  /**
   * Json Null
   */
  NULL,
  /**
   * Json End Document
   */
  END_DOCUMENT,
}
