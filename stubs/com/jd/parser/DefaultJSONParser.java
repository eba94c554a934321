// Stand-in for the in-house JSON parser, which can't be had: fastjson's parser, with its lexer as com.jd.parser.JSONLexer.
package com.jd.parser;

public class DefaultJSONParser extends com.alibaba.fastjson.parser.DefaultJSONParser {
    public final JSONLexer lexer;

    public DefaultJSONParser(String input, ParserConfig config) {
        super(input, config.config);
        lexer = new JSONLexer(super.lexer);
    }
}
