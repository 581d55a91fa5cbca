/*
 * Pairs an input stream with its file name, byte size, multipart index and a caller-supplied
 * correlation id. The public constructor wraps a string's bytes in memory; the protected one
 * leaves every field at its default for subclasses to fill.
 */
package com.lanvebex.authoring.impl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DMUInputStream {

    private static final XLogger _xLogger = XLoggerFactory.getXLogger(DMUInputStream.class);	

    protected InputStream _inputStream;    // Stream to transfer
    protected String _fileName;    
    protected long _fileSize;
    protected int _index = 0;    // Index in multipart sequence
    protected String _correlationId; // provided by caller

    protected DMUInputStream()
    {
        
    }
    public DMUInputStream(String inputData, String fileName, String correlationId)
    {
        _fileName  = fileName;
        // getBytes() uses the platform default charset, so _fileSize counts encoded bytes, not
        // characters: "é" is 2 bytes under UTF-8.
        byte[] bytes = inputData.getBytes(); 
        _fileSize =  bytes.length;
        _inputStream = new ByteArrayInputStream(bytes);
        _correlationId = correlationId; 
    }    

}
