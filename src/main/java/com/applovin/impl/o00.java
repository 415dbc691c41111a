/*
 * One object serves as a callback for three interfaces. accept and a cast the stored fields b and
 * c and their argument, then pass all three to a static method. invoke ignores both fields and
 * calls O() on its argument.
 */
package com.applovin.impl;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.parser.CreativeParser;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.List;

/**
 * Shared callback that forwards each interface call to its target together with the two bound arguments.
 */
public final class o00 implements cc_2.a_2, s8.o_2.a_2, NonNullConsumer {
    /**
     * Both fields are set once by the constructor and cast on every call, so a mismatched type
     * fails with ClassCastException.
     */
    public final Object b;
    public final Object c;

    public o00(final Object firstArg, final Object secondArg) {
        this.b = firstArg;
        this.c = secondArg;
    }

    @Override
    public void accept(final Object o) {
        CreativeParser.e((Creative.Builder) b, (List) c, (ParseResult) o);
    }

    @Override
    public void a(final Object o) {
        r0_2.k((s0_2.a_2) b, (pd_2) c, (s0_2) o);
    }

    /**
     * Uses neither bound field.
     */
    @Override
    public void invoke(final Object o) {
        ((b7.b_2) o).O();
    }
}
