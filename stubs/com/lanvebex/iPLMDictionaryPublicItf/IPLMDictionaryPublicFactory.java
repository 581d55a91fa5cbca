/*
 * Stand-in for the platform's com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory:
 * hands out the dictionary read from the data file dictionary.properties beside this class
 * (type or interface name = policy of its new objects).
 */
package com.lanvebex.iPLMDictionaryPublicItf;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import matrix.db.Context;
import matrix.util.MatrixException;

public class IPLMDictionaryPublicFactory {
    private static final Properties POLICIES = new Properties();

    static {
        try (InputStream in = IPLMDictionaryPublicFactory.class.getResourceAsStream("dictionary.properties")) {
            POLICIES.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public IPLMDictionaryPublicItf getDictionary() {
        return new IPLMDictionaryPublicItf() {
            @Override
            public String getClass(Context context, String name) throws MatrixException {
                computeNewPolicyToUse2(context, name, null, false);
                return name;
            }

            @Override
            public String getInterface(Context context, String name) throws MatrixException {
                return getClass(context, name);
            }

            @Override
            public String computeNewPolicyToUse2(Context context, String entry, Object unused, boolean aggregated) throws MatrixException {
                String policy = POLICIES.getProperty(String.valueOf(entry));
                if (policy == null) {
                    throw new MatrixException("Unknown dictionary entry: " + entry);
                }
                return policy;
            }
        };
    }
}
