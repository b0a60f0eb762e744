package com.patrykandpatrick.vico.core.cartesian;

import kotlinx.serialization.UnknownFieldException;

/** Merged helper: rejects an element index that a generated serializer's descriptor does not have. */
public final class AutoScrollCondition$Companion$$ExternalSyntheticLambda0 {
    private AutoScrollCondition$Companion$$ExternalSyntheticLambda0() {
    }

    public static void m(int index) {
        throw new UnknownFieldException(index);
    }
}
