/*
 * Object stream for download task info files that resolves only classes whose names were given to
 * the constructor. Any other class in the stream fails with InvalidClassException before it is
 * loaded.
 */
package com.huawei.it.ilearning.android.download;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：读取下载任务信息文件，只接受该文件保存的类
 */
class TaskInfoInputStream extends ObjectInputStream {

	private final List<String> mClassNames = new ArrayList<String>();

	TaskInfoInputStream(InputStream in, Class<?>... classes) throws IOException {
		super(in);
		for (Class<?> c : classes) {
			mClassNames.add(c.getName());
		}
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		// resolveClass runs for each class descriptor read, including superclasses and field
		// classes, so each of those must be listed too.
		if (!mClassNames.contains(desc.getName())) {
			throw new InvalidClassException(desc.getName(), "not a download task class");
		}
		return super.resolveClass(desc);
	}
}
