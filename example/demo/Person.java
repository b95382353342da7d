package demo;

import pl.ixranix.auto.copy.AutoCopy;

// javac writes demo.PersonObject, whose assign copies name and age from one Person into another.
@AutoCopy
public class Person {
    private String name;
    private int age;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }

    public static void main(String[] args) {
        Person source = new Person();
        source.setName("Ann");
        source.setAge(42);
        Person target = PersonObject.assign(new Person(), source);
        System.out.println("name=" + target.getName() + " age=" + target.getAge());
    }
}
