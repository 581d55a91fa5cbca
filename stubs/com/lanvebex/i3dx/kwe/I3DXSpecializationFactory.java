/*
 * Stand-in for the platform's com.lanvebex.i3dx.kwe.I3DXSpecializationFactory: gives a stored
 * object back as an IKweInstance.
 */
package com.lanvebex.i3dx.kwe;

import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.knowledge_itfs.IKweInstance;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

public class I3DXSpecializationFactory {

    public static IKweInstance wrapFromBusinessObject(Context context, BusinessObjectWithSelect row) {
        return new LWCTemplate(context, LWCTemplate.STORED, row.getSelectData("type"), null, null, row.getSelectData("physicalid"));
    }
}
