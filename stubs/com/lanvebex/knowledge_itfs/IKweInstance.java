/*
 * Stand-in for the platform's com.lanvebex.knowledge_itfs.IKweInstance: a PLM object as the
 * knowledge layer sees it.
 */
package com.lanvebex.knowledge_itfs;

public interface IKweInstance {
}
