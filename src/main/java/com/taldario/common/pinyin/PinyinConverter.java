package com.taldario.common.pinyin;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits text into tokens for pinyin search: each Han character becomes a token with its pinyin
 * (lower case, no tones); each run of other characters becomes one token holding itself. source
 * is the original text of the token.
 */
public class PinyinConverter {
    private static PinyinConverter instance;
    private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    public ArrayList<Token> getTokens(String text) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (text == null) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                flush(other, tokens);
                String s = String.valueOf(c);
                tokens.add(new Token(Token.PINYIN, s, toLatin.transliterate(s).trim()));
            } else if (Character.isWhitespace(c)) {
                flush(other, tokens);
            } else {
                other.append(c);
            }
        }
        flush(other, tokens);
        return tokens;
    }

    private static void flush(StringBuilder other, ArrayList<Token> tokens) {
        if (other.length() > 0) {
            String s = other.toString();
            tokens.add(new Token(Token.LATIN, s, s.toLowerCase()));
            other.setLength(0);
        }
    }

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public final int type;
        public final String source;
        public final String pinyin;

        public Token(int type, String source, String pinyin) {
            this.type = type;
            this.source = source;
            this.pinyin = pinyin;
        }
    }
}
