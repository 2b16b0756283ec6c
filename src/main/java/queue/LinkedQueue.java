package queue;

import java.util.concurrent.atomic.AtomicReference;

import collection.SimpleQueue;

/**
 * LinkedQueue
 *
 * An unbounded queue based on linked nodes.
 * This queue orders elements FIFO (first-in-first-out).
 * New elements are inserted at the tail of the queue, and the queue retrieval
 * operations obtain elements at the head of the queue.
 * {@code offer} may be called from many threads; {@code poll} is meant for a single consumer.
 * This class does not permit the use of {@code null} elements.
 * 对非阻塞队列的实现
 */
public final class LinkedQueue implements SimpleQueue {
    /**
     * 对尾节点的引用，初始指向头节点
     */
    private final AtomicReference tail = new AtomicReference();

    /**
     * 对头节点的引用
     */
    private final AtomicReference head = new AtomicReference();

    /**
     * 构造函数，头节点与尾节点都指向同一个节点
     */
    public LinkedQueue() {
        // Head and tail start on the same empty sentinel node. The queue is empty exactly when
        // both point to one node.
        Node h = new Node();
        setHead(h);
        swapTail(h);
    }

    /**
     * Returns the head.
     *
     * @return the head.
     */
    Node getHead() {
        return (Node) head.get();
    }

    Node readHead() {
        return (Node) head.get();
    }

    /**
     * Polls elements until the queue is empty.
     */
    @Override
    public void clear() {
        // Elements offered concurrently during the loop may remain afterwards.
        while (poll() != null) {
            if (isEmpty()) {
                break;
            }
        }
    }

    /**
     * Returns the tail.
     *
     * @return the tail.
     */

    Node getTail() {
        return (Node) tail.get();
    }

    /**
     * Sets Queue's head (lazySet).
     *
     * @param n node.
     */
    void setHead(Node n) {
        head.lazySet(n);
    }

    /**
     * 对 getAndSet的调用
     *
     * @param n node.
     * @return previous tail node.
     */
    Node swapTail(Node n) {
        return (Node) tail.getAndSet(n);
    }

    @Override
    public boolean isEmpty() {
        // This can report non-empty while a producer has claimed the tail but not yet linked its
        // node.
        return readHead() == getTail();
    }

    /**
     * 入队列操作，将数据添加到队列的尾部
     * {@inheritDoc}
     *
     * @throws NullPointerException if element is {@code null}.
     */
    @Override
    public boolean offer(Object e) {
        if (null == e)
            throw new NullPointerException("Null is not a valid element");

        Node n = new Node(e);

        // Swapping the tail first claims this node's position atomically, so producers never lose
        // each other's nodes. The link to the old tail comes after, and until then poll cannot
        // reach the node.
        swapTail(n).setNext(n);
        return true;
    }

    @Override
    public Object poll() {
        // Only one consumer may call poll. The head moves with a plain lazySet, so two consumers
        // could take the same node.
        Node h = getHead();
        Node first = h.getNext();
        if (first != null) {
            // The taken node becomes the new sentinel. Unlinking the old head keeps it from
            // holding the chain.
            Object x = first.takeValue();
            setHead(first);
            h.setNext(null);
            return x;
        }
        // Head equal to tail means no producer has claimed a slot, so null means empty.
        if (h == getTail()) {
            return null;
        }
        // a producer has swapped the tail but not yet linked the node; wait for the link
        do {
            first = h.getNext();
        } while (first == null);
        Object x = first.takeValue();
        setHead(first);
        h.setNext(null);
        return x;
    }


    /**
     * The AtomicReference value is the next pointer. value is a plain field, written before the
     * node is published by the link.
     */
    static final class Node extends AtomicReference {

        private static final long serialVersionUID = 2404266111789071508L;
        /**
         * 逻辑上存储的数据
         */
        private Object value;

        Node() {
        }

        /**
         * Node的构造函数
         *
         * @param x 要设置到value的值
         */
        Node(Object x) {
            setValue(x);
        }

        /**
         * 获取值的同时，将value置为null，
         * value只能被取一次
         *
         * @return value
         */
        public Object takeValue() {
            // Clearing value stops the sentinel node from keeping the element reachable.
            Object v = getValue();
            setValue(null);
            return v;
        }

        /**
         * Returns value.
         *
         * @return value.
         */
        public Object getValue() {
            return value;
        }

        /**
         * Returns next node.
         *
         * @return next node.
         */
        public Node getNext() {
            return (Node) get();
        }

        /**
         * Sets next node.
         *
         * @param n next node.
         */
        public void setNext(Node n) {
            lazySet(n);
        }

        /**
         * Sets value.
         *
         * @param val value to be set.
         */
        public void setValue(Object val) {
            this.value = val;
        }
    }
}
