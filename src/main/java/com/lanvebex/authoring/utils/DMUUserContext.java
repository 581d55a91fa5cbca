/*
 * Wraps one Context and manages a transaction on it. start opens a transaction only when none is
 * active. stop commits and then drops the context, or aborts when the commit fails.
 */
package com.lanvebex.authoring.utils;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DMUUserContext {
	private Context _context=null;
    private final XLogger _logger= XLoggerFactory.getXLogger(DMUUserContext.class);

	public DMUUserContext(Context context) {
		_context=context;
	}
	public void start() {
		if (null!=_context) {
			try {
				if (null!=_context && !_context.isTransactionActive()) {
					_context.start(true);
				}
			} catch(MatrixException me) {
				_logger.error("Failed to start the context"+me.toString());
			}
		}
	}
	public void stop() {
		try {
			if (null!=_context && _context.isTransactionActive()) {
				_context.commit();
				// Cleared only after a successful commit, so later get calls return null and start
				// does nothing.
				_context=null;
			}
		} catch(MatrixException me) {
			_logger.error("Failed to commit the context"+me.toString());
			try {
				_context.abort();
			} catch(MatrixException ae) {
				_logger.error("Failed to abort the context"+ae.toString());
			}
		}
	}

	public Context get() {
		return _context;
	}
}
