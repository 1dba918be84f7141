/*
 * Sorting helpers for object arrays, short arrays and Vectors. mergeSort is a stable top-down
 * merge sort over an inclusive range. The quicksorts use the first element as pivot, with
 * ObjectComparator supplying the order for objects and natural order for shorts.
 */
package com.weldarix.collections;

import java.util.Vector;

public final class Sorts {

	//Object[] sort
	/**
	 * 归并排序 
	 * @param data
	 * @param c
	 */
	public static void mergeSort(Object[] data, Object[] temp, int leftIndex, int rightIndex,
			ObjectComparator c) {
		// temp must have room for indexes up to rightIndex, and a one-element range returns
		// untouched.
		int center = (leftIndex + rightIndex) / 2;
		if (leftIndex != rightIndex) {
			mergeSort(data, temp, leftIndex, center, c);
			mergeSort(data, temp, center + 1, rightIndex, c);
			
			for (int i = leftIndex; i <= rightIndex; i++)
				temp[i] = data[i];

			int a = leftIndex;
			int b = center + 1;

			// On ties the left half's element is taken, which keeps equal elements in input order.
			for (int k = leftIndex; k <= rightIndex; k++)
				if (a == center + 1)
					data[k] = temp[b++];
				else if ((b > rightIndex) || (c.compare(temp[a], temp[b]) <= 0))
					data[k] = temp[a++];
				else
					data[k] = temp[b++];
		}
	}

	/**
	 * 快速排序
	 * @param data
	 * @param c
	 */
	public static void sort(Object[] data, ObjectComparator c) {
		// An empty array gives last -1, so nothing runs.
		quickSort(data, 0, data.length - 1, c);
	}

	public static void quickSort(Object[] data, int first, int last,
			ObjectComparator c) {
		// Partitions by moving elements into the hole left by the pivot; for example [3,1,4,2]
		// becomes [2,1,3,4] with the pivot at index 2. Recursion sorts the left part, and the loop
		// continues with the right part.
		while (first < last) {
			Object bound = data[first];
			int rear = last;
			int front = first;
			while (front < rear) {
				while (front < rear && c.compare(data[rear], bound) > 0) {
					rear--;
				}
				if (front < rear) {
					data[front] = data[rear];
					front++;
				}
				while (front < rear && c.compare(data[front], bound) < 0) {
					front++;
				}
				if (front < rear) {
					data[rear] = data[front];
					rear--;
				}
			}
			data[front] = bound;
			quickSort(data, first, front - 1, c);
			first = front + 1;
		}
	}

	//ShortArray
	public static void quickSort(short[] data, int first, int last) {
		while (first < last) {
			short bound = data[first];
			int rear = last;
			int front = first;
			while (front < rear) {
				// The shorts are promoted to int before subtracting, so the difference cannot
				// overflow.
				while (front < rear && (data[rear] - bound > 0)) {
					rear--;
				}
				if (front < rear) {
					data[front] = data[rear];
					front++;
				}
				while (front < rear && (data[front] - bound < 0)) {
					front++;
				}
				if (front < rear) {
					data[rear] = data[front];
					rear--;
				}
			}
			data[front] = bound;
			quickSort(data, first, front - 1);
			first = front + 1;
		}
	}

	//Vector
	private static void quickSort(Vector data, int first, int last,
			ObjectComparator c) {
		while (first < last) {
			Object bound = data.elementAt(first);
			int rear = last;
			int front = first;
			while (front < rear) {
				while (front < rear && c.compare(data.elementAt(rear), bound) > 0) {
					rear--;
				}
				if (front < rear) {
					data.setElementAt(data.elementAt(rear), front);
					front++;
				}
				while (front < rear
						&& c.compare(data.elementAt(front), bound) < 0) {
					front++;
				}
				if (front < rear) {
					data.setElementAt(data.elementAt(front), rear);
					rear--;
				}
			}
			data.setElementAt(bound, front);
			quickSort(data, first, front - 1, c);
			first = front + 1;
		}
	}

	public static void sort(Vector data, ObjectComparator c) {
		quickSort(data, 0, data.size() - 1, c);
	}
	
}
