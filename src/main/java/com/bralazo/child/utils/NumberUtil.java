package com.bralazo.child.utils;

/**
 * Phone numbers and their kind.
 */
public class NumberUtil {

    /**
     * CELLPHONE is a mobile number, FIXEDPHONE a fixed line, INVALIDPHONE neither.
     */
    public enum PhoneType {
        CELLPHONE, FIXEDPHONE, INVALIDPHONE
    }

    /**
     * A phone number with the kind it was found to be.
     */
    public static class Number {
        private final String number;
        private final PhoneType type;

        public Number(String number, PhoneType type) {
            this.number = number;
            this.type = type;
        }

        public PhoneType getType() {
            return type;
        }
    }
}
