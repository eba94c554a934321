// Stand-in for the in-house JSON parser, which can't be had: hands on to fastjson's lexer.
package com.jd.parser;

public class JSONLexer {
    private final com.alibaba.fastjson.parser.JSONLexer lexer;

    JSONLexer(com.alibaba.fastjson.parser.JSONLexer lexer) {
        this.lexer = lexer;
    }

    public int token() {
        return lexer.token();
    }

    public void nextToken() {
        lexer.nextToken();
    }

    public boolean isBlankInput() {
        return lexer.isBlankInput();
    }
}
