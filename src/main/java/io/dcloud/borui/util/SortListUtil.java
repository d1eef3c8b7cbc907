/*
 * Sorts a list in place by the value of a named field, or of a named no-argument method, on its
 * elements, read by reflection on every comparison. Each comparator picks a branch from the
 * member's declared type: int, double, long, float and Date are compared as values, other types
 * through Comparable when isImplementsOf finds that interface, and anything else by the text of
 * String.valueOf. Reflection failures are printed and leave the result at 0, so such pairs count
 * as equal. An order of "desc", in any letter case, negates every result; null or any other text
 * keeps ascending order.
 */
package io.dcloud.borui.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Silences the warnings raised by the raw Comparator and Comparable types and the casts to them
 * below.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SortListUtil {
    /**
     * @param list
     *            方法描述 给定List 对象  分别按照 数字、文本及任意实现了Comparable接口的比较器进行正序、反序排序
     */
    public static List<?> sort(List<?> list,final String field){
        // A null order sorts ascending, because the check in the three-argument sort only reverses
        // on DESC.
        return sort(list, field, null);
    }

	/**
	 * 给定List 按对象的字段进行排序
	 *
	 * @param list
	 *            待排序的列表
	 * @param field
	 *            字段
	 * @param sort
	 *            asc 或 desc 排列
	 * @return
	 */
	public static List<?> sort(List<?> list, final String field, final String sort) {
		// Collections.sort reorders the caller's list itself, so the list must support
		// modification and the returned list is that same object.
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				int ret = 0;
				try {
					// getDeclaredField looks only at fields declared in o1's own class, so a field
					// inherited from a superclass raises NoSuchFieldException and the pair
					// compares as 0; the Field taken from o1 is also read on o2, so both must be
					// of a class that has it.
					Field field1 = o1.getClass().getDeclaredField(field);
					// Lets private fields be read as well as public ones.
					field1.setAccessible(true);
					Class type = field1.getType();
					// Primitive numbers are boxed and compared by value, so 9 sorts before 10
					// here, unlike in the text fallback below.
					if(type == int.class) {
						Integer value1 = field1.getInt(o1);
						Integer value2 = field1.getInt(o2);
						ret = value1.compareTo(value2);
					}else if(type == double.class) {
						Double value1 = field1.getDouble(o1);
						Double value2 = field1.getDouble(o2);
						ret = value1.compareTo(value2);
					}else if(type == long.class) {
						Long value1 = field1.getLong(o1);
						Long value2 = field1.getLong(o2);
						ret = value1.compareTo(value2);
					}else if(type == float.class){
						Float value1 = field1.getFloat(o1);
						Float value2 = field1.getFloat(o2);
						ret = value1.compareTo(value2);
					}else if(type==Date.class) {
						// Only a field declared exactly as Date takes this branch; a field typed
						// as a Date subclass reaches the Comparable branch below.
						Date value1 = (Date) field1.get(o1);
						Date value2 = (Date) field1.get(o2);
						ret = value1.compareTo(value2);
					}else {//String 其它类型 不推荐
						// Covers String, boxed numbers and any class that implements Comparable
						// directly, through a super-interface or through a superclass.
						if(isImplementsOf(type, Comparable.class)) {
							Comparable value1 = (Comparable) field1.get(o1);
							Comparable value2 = (Comparable) field1.get(o2);
							ret = value1.compareTo(value2);
						}else{
							// The fallback compares toString text, so values 10 and 9 order as
							// "10" before "9", and a null value becomes the text "null".
							String value1 = String.valueOf(field1.get(o1));
							String value2 = String.valueOf(field1.get(o2));
							ret = value1.compareTo(value2);
						}
					}

				} catch (SecurityException e) {
					// Printing instead of rethrowing keeps the sort running, with ret left at 0
					// for this pair.
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				// Negating flips the order: an ascending result of 1 becomes -1.
				if (sort != null && sort.toLowerCase().equals(DESC)) {
					return -ret;
				} else {
					return ret;
				}
			}
		});

		return list;
	}

	// Order keywords used by every method here; only DESC is ever checked, after lowercasing the
	// caller's text.
	public final static String ASC="asc";
	public final static String DESC="desc";
	/**
	 * 按多属性进行排序
	 * @param list
	 * @param field 字段
	 * @param sort 排序方式
	 * @return
	 */
	public static List<?> sort(List<?> list,final String[] field, String[] sort){
		// A null or empty field array leaves the list untouched.
		if(field!=null&&field.length>0){
			// Sorts once per field, from the last key to the first. Collections.sort is stable, so
			// each later pass keeps the earlier order among equal values, and field[0] ends up as
			// the primary key: for fields {"grade","name"} the list is first ordered by name, then
			// by grade, leaving names in order within each grade.
			for(int i=field.length-1;i>=0;i--){
				String fi=field[i];
				String asc=ASC;
				// Orders pair with fields by index, and a missing or null entry means ascending,
				// so sort {"desc"} with two fields sorts the second field ascending.
				if(sort!=null&&sort.length>i){
					if(sort[i]!=null){
						asc=sort[i];
					}
				}
				// Copied into a final local so the anonymous comparator captures this pass's
				// order.
				final String sortOrder = asc;
				Collections.sort(list, new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						int ret = 0;
						try {
							// Same comparison as the single-field sort, applied to this pass's
							// field.
							Field field1 = o1.getClass().getDeclaredField(fi);
							field1.setAccessible(true);
							Class type = field1.getType();
							if(type == int.class) {
								Integer value1 = field1.getInt(o1);
								Integer value2 = field1.getInt(o2);
								ret = value1.compareTo(value2);
							}else if(type == double.class) {
								Double value1 = field1.getDouble(o1);
								Double value2 = field1.getDouble(o2);
								ret = value1.compareTo(value2);
							}else if(type == long.class) {
								Long value1 = field1.getLong(o1);
								Long value2 = field1.getLong(o2);
								ret = value1.compareTo(value2);
							}else if(type == float.class){
								Float value1 = field1.getFloat(o1);
								Float value2 = field1.getFloat(o2);
								ret = value1.compareTo(value2);
							}else if(type==Date.class) {
								Date value1 = (Date) field1.get(o1);
								Date value2 = (Date) field1.get(o2);
								ret = value1.compareTo(value2);
							}else {//String 其它类型 不推荐
								if(isImplementsOf(type, Comparable.class)) {
									Comparable value1 = (Comparable) field1.get(o1);
									Comparable value2 = (Comparable) field1.get(o2);
									ret = value1.compareTo(value2);
								}else{
									String value1 = String.valueOf(field1.get(o1));
									String value2 = String.valueOf(field1.get(o2));
									ret = value1.compareTo(value2);
								}
							}

						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
						if (sortOrder != null && sortOrder.toLowerCase().equals(DESC)) {
							return -ret;
						} else {
							return ret;
						}
					}
				});
			}
		}

		return list;
	}
    /**
     *
     * <p>
     * 方法描述 给定List 对象  分别按照 数字、文本及任意实现了Comparable接口的比较器进行正序
     *
     * @param list
     * @param methodStr
     * @return
     */
    public static List<?> sortByMethod(List<?> list, final String methodStr) {
        // Delegates with a null order, which sorts ascending.
        return sortByMethod(list, methodStr, null);
    }
    /**
     * 根据方法获取值的大小进行排序
     * @param list
     * @param methodStr
     * @param sort  排序方式
     * @return
     */
    public static List<?> sortByMethod(List<?> list,final String methodStr,final String sort) {
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                int ret = 0;
                try {
                    // getMethod finds only public methods with no parameters, inherited ones
                    // included, unlike the declared-only field lookup above.
                    Method method1 = o1.getClass().getMethod(methodStr);
                    method1.setAccessible(true);
                    // The declared return type picks the branch; invoke boxes primitive results,
                    // which is why the casts to Integer, Double, Long and Float succeed.
                    Class type = method1.getReturnType();
                    if(type == int.class) {

                        Integer value1 = (Integer) method1.invoke(o1);
                        Integer value2 = (Integer) method1.invoke(o2);
                        ret = value1.compareTo(value2);
                    }else if(type == double.class) {
                        Double value1 = (Double) method1.invoke(o1);
                        Double value2 = (Double) method1.invoke(o2);
                        ret = value1.compareTo(value2);
                    }else if(type == long.class) {
                        Long value1 = (Long) method1.invoke(o1);
                        Long value2 = (Long) method1.invoke(o2);
                        ret = value1.compareTo(value2);
                    }else if(type == float.class) {
                        Float value1 = (Float) method1.invoke(o1);
                        Float value2 = (Float) method1.invoke(o2);
                        ret = value1.compareTo(value2);
                    }else if(type==Date.class) {
                        Date value1 = (Date) method1.invoke(o1);
                        Date value2 = (Date) method1.invoke(o2);
                        ret = value1.compareTo(value2);
                    }else {//String 其它类型 不推荐
                        if(isImplementsOf(type, Comparable.class)) {
                            Comparable value1 = (Comparable) method1.invoke(o1);
                            Comparable value2 = (Comparable) method1.invoke(o2);
                            ret = value1.compareTo(value2);
                        }else{
                            // Compares the returned objects as text, with a null return becoming
                            // "null".
                            String value1 = String.valueOf(method1.invoke(o1));
                            String value2 = String.valueOf(method1.invoke(o2));
                            ret = value1.compareTo(value2);
                        }
                    }
                } catch (NoSuchMethodException e) {
                    // Lookup and invocation failures are printed and the pair counts as equal; an
                    // exception thrown by the target method itself arrives wrapped in
                    // InvocationTargetException.
                    System.out.println(e);
                } catch (IllegalAccessException e) {
                    System.out.println(e);
                } catch (InvocationTargetException e) {

                    System.out.println(e);
                }
                if (sort != null && sort.toLowerCase().equals(DESC)) {
                    return -ret;
                } else {
                    return ret;
                }
            }
        });

        return list;
    }


	/**
	 *
	 * <p>
	 * 方法描述 判断指定的clazz是否实现了interfaces接口，包括父类及父接口 如果是实现了，直接返回true 遍历每个实现的父类接口，判断是否实现了interfaces，如果是直接返回true
	 * 如果interfaces数组实现了对应的接口，返回true，否则返回false
	 *
	 * @param clazz
	 *            当前的类
	 * @param interfaces
	 *            需要判断的接口
	 * @return
	 */

	public static boolean isImplementsOf(Class<?> clazz, Class<?> interfaces) {
		// Checks the interfaces this class names directly, then recurses into each one to cover
		// super-interfaces.
		Class<?>[] interfacesTemp = clazz.getInterfaces(); // 遍历本类的接口

		boolean res = false;
		for (Class<?> classTemp : interfacesTemp) {
            if (classTemp == interfaces) { // 如果已经实现

				res = true;
			} else {
				res = isImplementsOf(classTemp, interfaces); // 遍历父类的接口
			}
			if (res) {
				break;
			}
		}

		// When nothing matched, climbs to the superclass; primitives, interfaces and Object have
		// none, so the recursion ends there, and an int field type therefore gives false.
		if (!res && clazz.getSuperclass() != null) {// 遍历父类
			return isImplementsOf(clazz.getSuperclass(), interfaces);
		}
		return res;
	}
}
