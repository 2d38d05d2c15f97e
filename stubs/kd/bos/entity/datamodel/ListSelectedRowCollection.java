package kd.bos.entity.datamodel;

import java.util.ArrayList;

/** Stand-in for the platform's collection of selected list rows. */
public class ListSelectedRowCollection extends ArrayList<ListSelectedRow> {
}
