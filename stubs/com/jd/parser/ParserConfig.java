// Stand-in for the in-house JSON parser, which can't be had: hands on to fastjson's parser config.
package com.jd.parser;

public class ParserConfig {
    public static final ParserConfig global = new ParserConfig();

    final com.alibaba.fastjson.parser.ParserConfig config = com.alibaba.fastjson.parser.ParserConfig.getGlobalInstance();
}
