/*
 * Maps encoding labels and detected charset names to constants that each pair a label with a
 * charset name. Both lookups scan the constants in declaration order and return the first match,
 * falling back to INVALID or to a default the caller passes.
 */
package com.velverex.botcommand.sdk.command.generic.enums;

import java.nio.charset.Charset;

import org.apache.commons.lang3.Strings;

public enum EncodingEnum {
    UTF8("UTF-8", CharSet.UTF_8.charSet),
    UNICODE("unicode", Charset.forName("Unicode").toString()),
    ANSI("ansi", CharSet.ANSI.charSet),
    WIN1251("win1251", CharSet.WIN1251.charSet),
    INVALID("invalid", null);

    enum CharSet{
        UTF_8("UTF-8"),
        UTF_16LE("UTF-16LE"),
        ANSI("windows-1252"),
        WIN1251("cp1251");

        public String charSet;
        CharSet(String charSet){
            this.charSet = charSet;
        }
    }

    private String characterEncoding;
    private String charSetEncoding;

    EncodingEnum(String characterEncoding, String charSetEncoding){
        this.characterEncoding = characterEncoding;
        this.charSetEncoding = charSetEncoding;
    }

    /**
     * Compares only the label, ignoring case, so "utf-8" yields UTF8 and an unrecognised label
     * yields INVALID.
     */
    public static EncodingEnum getEncodingEnum(String requestedEncoding){
        for (EncodingEnum enumEncoding : EncodingEnum.values()){
            if (enumEncoding.characterEncoding.equalsIgnoreCase(requestedEncoding)){
                return enumEncoding;
            }
        }
        return EncodingEnum.INVALID;
    }

    /**
     * Matches a detector's charset name, such as "UTF-8" or "UTF-16LE", against the label, or
     * against the charset name as its start, ignoring case; no match yields the default.
     */
    public static EncodingEnum getEncodingOrDefault(String detectedEncoding, EncodingEnum defaultValue){
        for (EncodingEnum enumEncoding : EncodingEnum.values()){
            // The prefix test catches names with extra text, so a detected "UTF-8-BOM" fails the
            // label test but starts with UTF8's charset name and returns UTF8.
            if (enumEncoding.characterEncoding.equalsIgnoreCase(detectedEncoding) || Strings.CI.startsWith(detectedEncoding, enumEncoding.charSetEncoding)){
                return enumEncoding;
            }
        }
        return defaultValue;
    }

    /**
     * Returns the charset name, which is null for INVALID.
     */
    public String getEncodingStyle(){
        return this.charSetEncoding;
    }

}
