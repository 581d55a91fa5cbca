/*
 * Stand-in for the platform's dictionary com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf:
 * the known types and interfaces, and the policy that new objects of each take.
 */
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicItf {

    /** The dictionary entry of that type; an unknown name is refused. */
    String getClass(Context context, String name) throws MatrixException;

    /** The dictionary entry of that interface; an unknown name is refused. */
    String getInterface(Context context, String name) throws MatrixException;

    String computeNewPolicyToUse2(Context context, String entry, Object unused, boolean aggregated) throws MatrixException;
}
