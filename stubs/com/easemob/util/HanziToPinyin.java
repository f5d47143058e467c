// Stand-in for the Easemob chat SDK's com.easemob.util.HanziToPinyin: splits text into tokens, each
// Chinese character with its pinyin (upper case, no tone) from pinyin4j, each run of other
// characters as it is.
package com.easemob.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

public class HanziToPinyin {
	private static final HanziToPinyin instance = new HanziToPinyin();
	private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

	public static class Token {
		public final String source;
		public final String target;

		Token(String source, String target) {
			this.source = source;
			this.target = target;
		}
	}

	private HanziToPinyin() {
		mFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		StringBuilder other = new StringBuilder();
		for (char c : input.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyin == null || pinyin.length == 0) {
				other.append(c);
				continue;
			}
			addOther(tokens, other);
			tokens.add(new Token(String.valueOf(c), pinyin[0]));
		}
		addOther(tokens, other);
		return tokens;
	}

	private static void addOther(ArrayList<Token> tokens, StringBuilder other) {
		if (other.length() > 0) {
			tokens.add(new Token(other.toString(), other.toString()));
			other.setLength(0);
		}
	}
}
