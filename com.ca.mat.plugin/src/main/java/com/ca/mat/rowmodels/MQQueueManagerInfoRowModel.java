package com.ca.mat.rowmodels;

/**
 * One row of "MQ Queue Manager " + a queue manager, what the data set tells of a queue manager. No
 * page shows these rows and no caller reads their fields, so they are read as {@link
 * WASDocumentRowModel} reads its tables: a row keeps the trimmed values of all its attributes as
 * its columns.
 */
public class MQQueueManagerInfoRowModel extends WASDocumentRowModel {
}
