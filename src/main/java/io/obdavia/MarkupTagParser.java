package io.obdavia;

public class MarkupTagParser implements Parser {
   public static final CharMatcher NAME_START_SET;
   public static final CharMatcher NAME_CHAR_SET;
   public static final CharMatcher ATTR_NAME_SET;
   public static final CharMatcher ATTR_VALUE_SET;
   public static final CharMatcher UNQUOTED_VALUE_END_SET;
   public static final CharMatcher LETTER_SET;

   static {
      LETTER_SET = CharMatcher.newBuilder().allowRange('A', 'Z').allowRange('a', 'z').build();
      NAME_START_SET = MarkupTagParser.LETTER_SET;
      NAME_CHAR_SET = MarkupTagParser.NAME_START_SET.toBuilder().allowRange('0', '9').allow('-').build();
      ATTR_NAME_SET = MarkupTagParser.NAME_START_SET.toBuilder().allow('_').allow(':').build();
      ATTR_VALUE_SET = MarkupTagParser.ATTR_NAME_SET.toBuilder().allowRange('0', '9').allow('.').allow('-').build();
      UNQUOTED_VALUE_END_SET = CharMatcher.newBuilder().allow(' ').allow('\t').allow('\n').allow('\u000b').allow('\f').allow('\r').allow('"').allow('\'').allow('=').allow('<').allow('>').allow('`').build();
   }

   public static ParseResult createToken(IntPair start, TokenReader reader) {
      String tagName = reader.consumeRange(start, reader.mark()).value();
      NamedSetting tagToken = new NamedSetting();
      tagToken.setName(tagName);
      return ParseResult.of(tagToken, reader.mark());
   }

   public static boolean consumeCdata(TokenReader reader) {
      reader.advance();
      if (reader.matchesAndConsume("CDATA[")) {
         while(true) {
            while(reader.consumeUntil(']') >= 0) {
               if (reader.matchesAndConsume("]]>")) {
                  return true;
               }

               reader.advance();
            }

            return false;
         }
      } else {
         return false;
      }
   }

   public static boolean consumeEndTag(TokenReader reader) {
      reader.advance();
      if (reader.consumeWhile(MarkupTagParser.NAME_START_SET) < 1) {
         return false;
      } else {
         reader.consumeWhile(MarkupTagParser.NAME_CHAR_SET);
         reader.consumedLength();
         return reader.consumeIf('>');
      }
   }

   public static boolean consumeComment(TokenReader reader) {
      reader.advance();
      if (!reader.consumeIf('-')) {
         return false;
      } else if (!reader.consumeIf('>') && !reader.matchesAndConsume("->")) {
         while(reader.consumeUntil('-') >= 0) {
            if (reader.matchesAndConsume("--")) {
               return reader.consumeIf('>');
            }

            reader.advance();
         }

         return false;
      } else {
         return false;
      }
   }

   public static boolean consumeDoctype(TokenReader reader) {
      reader.consumeWhile(MarkupTagParser.LETTER_SET);
      if (reader.consumedLength() <= 0) {
         return false;
      }
      if (reader.consumeUntil('>') >= 0) {
         reader.advance();
         return true;
      }
      return false;
   }

   public static boolean consumeStartTag(TokenReader reader) {
      reader.advance();
      reader.consumeWhile(MarkupTagParser.NAME_CHAR_SET);
      boolean consumeRemainingAttributes = reader.consumedLength() >= 1;

      while(consumeRemainingAttributes && reader.consumeWhile(MarkupTagParser.ATTR_NAME_SET) >= 1) {
         reader.consumeWhile(MarkupTagParser.ATTR_VALUE_SET);
         consumeRemainingAttributes = reader.consumedLength() >= 1;
         if (reader.consumeIf('=')) {
            reader.consumedLength();
            char c2 = reader.current();
            if (c2 == '\'') {
               reader.advance();
               if (reader.consumeUntil('\'') < 0) {
                  return false;
               }

               reader.advance();
            } else if (c2 == '"') {
               reader.advance();
               if (reader.consumeUntil('"') < 0) {
                  return false;
               }

               reader.advance();
            } else if (reader.consumeUntilDelimiter(MarkupTagParser.UNQUOTED_VALUE_END_SET) <= 0) {
               return false;
            }

            consumeRemainingAttributes = reader.consumedLength() >= 1;
         }
      }

      reader.consumeIf('/');
      return reader.consumeIf('>');
   }

   public static boolean consumeProcessingInstruction(TokenReader reader) {
      reader.advance();

      do {
         if (reader.consumeUntil('?') <= 0) {
            return false;
         }

         reader.advance();
      } while(!reader.consumeIf('>'));

      return true;
   }

   @Override
   public ParseResult parse(SessionProvider input) {
      TokenReader reader = input.get();
      IntPair start = reader.mark();
      reader.advance();
      char c = reader.current();
      if (MarkupTagParser.NAME_START_SET.matches(c)) {
         return consumeStartTag(reader) ? createToken(start, reader) : ParseResult.none();
      } else if (c == '/') {
         return consumeEndTag(reader) ? createToken(start, reader) : ParseResult.none();
      } else if (c == '?') {
         return consumeProcessingInstruction(reader) ? createToken(start, reader) : ParseResult.none();
      } else if (c == '!') {
         reader.advance();
         char c2 = reader.current();
         if (c2 == '-') {
            return consumeComment(reader) ? createToken(start, reader) : ParseResult.none();
         } else if (c2 == '[') {
            return consumeCdata(reader) ? createToken(start, reader) : ParseResult.none();
         } else {
            return MarkupTagParser.LETTER_SET.matches(c2) && consumeDoctype(reader) ? createToken(start, reader) : ParseResult.none();
         }
      } else {
         return ParseResult.none();
      }
   }
}
