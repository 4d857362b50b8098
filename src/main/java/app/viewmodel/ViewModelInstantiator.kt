package app.viewmodel

import androidx.lifecycle.ViewModel

/**
 * ViewModel对象的实例化工具类
 *
 */
object ViewModelInstantiator {
    /**
     * Создаёт экземпляр [ViewModel] на основе искомого класса.
     *
     * @param modelClass тип класса используемой модели
     * @return  экземпляр [ViewModel] используемой модели
     */
    fun createViewModel(modelClass: Class<*>): ViewModel {
        try {
            // Requires a declared no-argument constructor. Each reflection failure caught below is
            // rethrown as a RuntimeException naming the class.
            return modelClass.getDeclaredConstructor().newInstance() as ViewModel
        } catch (e: NoSuchMethodException) {
            // Невозможно создать экземпляр используемого класса
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            // Невозможно создать экземпляр используемого класса
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            // Невозможно создать экземпляр используемого класса
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}
